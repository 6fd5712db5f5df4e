package com.peltemex.driver.leftmenu.contacnts;

/**
 * A phone contact in the contacts list: name, number, and the upper-case initial of the name's
 * pinyin that the list is sorted and indexed by ("#" when it is not a letter).
 */
public class SortModel {

    private String name;
    private String phone;
    private String letters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
