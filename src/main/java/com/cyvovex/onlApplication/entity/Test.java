/*
 * Two-string holder whose accessor names differ from the field names: getTestOne and setTestOne
 * read and write the field test_one.
 */
package com.cyvovex.onlApplication.entity;

public class Test {
    private String test_one;
    private String testTwo;

    public String getTestOne() {
        return test_one;
    }

    public String getTestTwo() {
        return testTwo;
    }

    public void setTestOne(String test_one) {
        this.test_one = test_one;
    }

    public void setTestTwo(String testTwo) {
        this.testTwo = testTwo;
    }


}
