/*
 * Small conversions: parsing an int with a -1 fallback, mapping between boolean and int, and
 * formatting numeric strings to at most two decimals.
 */
package com.peltemex.driver.utils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
  public static final int INVALID_INT = -1;
  /**
   * Returns INVALID_INT for null or unparsable input, so a literal "-1" cannot be told apart from a
   * failure.
   */
  public static int parseInt(String source) {
    int dst = INVALID_INT;
    try {
      dst = Integer.parseInt(source);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return dst;
  }

  public static int bool2Int(boolean boolStatus){
      return boolStatus ? 1: 0;
  }

  public static boolean int2Bool(int status){
    // Any non-zero value, negatives included, maps to true.
    return status == 0 ? false:true;
  }

  /**
   * Formats number with the pattern #0.00 and drops the fraction when it is exactly 00. With a '.'
   * separator, "3" becomes "3.00" and then "3", "2.5" becomes "2.50" and stays, and "0.129"
   * becomes "0.13". All three branches end in the same format-and-trim step and differ only in how
   * the text is parsed.
   */
  public static String test(String number){
    String temp="";
    //首先创建DecimalFormat对象，并设置保留位数
    DecimalFormat df=new DecimalFormat("#0.00");
    Pattern dotPattern = Pattern.compile("[0-9]*(\\.)[0-9]*");
    Matcher dotMatcher= dotPattern.matcher(number);
    if(dotMatcher.find()){

      Pattern letterPattern = Pattern.compile("\\.*[a-zA-Z]+\\.*");   //判断是否存在字母
      Matcher letterMatcher= letterPattern.matcher(number);
      if(letterMatcher.find()){   //字符串中存在字母
        temp=df.format(Float.valueOf(number).floatValue());
        temp=temp.toString();
        // Index 1 exists because the #0.00 pattern always emits a two-digit fraction part.
        if(temp.split("\\.")[1].equals("00")) {   //判断是否是整数
          temp=temp.split("\\.")[0];
        }
      }else{  //字符串中不存在字母
        temp=df.format(Double.parseDouble(number));
        temp=temp.toString();
        if(temp.split("\\.")[1].equals("00")) {
          temp=temp.split("\\.")[0];
        }
      }

    }else {//字符串中不存在小数点
      temp= df.format(Double.parseDouble(number));
      temp=temp.toString();
      if(temp.split("\\.")[1].equals("00")) {
        temp=temp.split("\\.")[0];
      }
    }
    return temp;
  }
}
