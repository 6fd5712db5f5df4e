/*
 * Opens DebugInfoActivity with a string after a simple JSON-style pretty-print. format breaks the
 * line after each brace, bracket and comma and indents by nesting depth using tabs from
 * getLevelStr.
 */
package com.peltemex.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peltemex.driver.acitivities.DebugInfoActivity;

public class HLCarDebugUtils {

    public static void addDebugCommand(final View view, String content) {
    }

    public static void toDebugActivity(View v, String content) {
        try {
            Context context = v.getContext();
            Intent intent = new Intent(context, DebugInfoActivity.class);
            // The activity receives the formatted text under "info". Any exception from formatting
            // or launching is printed, not rethrown.
            intent.putExtra("info", format(content));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化json
     */
    public static String format(String str) {
        StringBuffer s = new StringBuffer();
        int lev = 0;
        for (int index = 0; index < str.length(); index++) {
            char c = str.charAt(index);
            // Indentation is added lazily, just before the character that follows a newline, so
            // each new line inside a nested block gets lev tabs.
            if (lev > 0 && '\n' == s.charAt(s.length() - 1)) {
                s.append(getLevelStr(lev));
            }
            switch (c) {
                case '}':
                case ']':
                    s.append("\n");
                    // The level drops before the indent is written, so the closer lines up with
                    // its opener. Example: {"a":1} becomes "{", newline, tab + "a":1, newline,
                    // "}". Quotes are not tracked, so braces or commas inside string values are
                    // split the same way.
                    lev--;
                    s.append(getLevelStr(lev));
                    s.append(c);
                    break;
                case '{':
                case '[':
                    s.append(c + "\n");
                    lev++;
                    break;
                case ',':
                    s.append(c + "\n");
                    break;
                default:
                    s.append(c);
            }
        }
        return s.toString();
    }

    /**
     * 定义几个制表符的补位
     */
    private static String getLevelStr(int leve) {
        // Returns an empty string for zero or a negative level.
        StringBuffer levelStr = new StringBuffer();
        for (int levi = 0; levi < leve; levi++) {
            levelStr.append("\t");
        }
        return levelStr.toString();
    }

}
