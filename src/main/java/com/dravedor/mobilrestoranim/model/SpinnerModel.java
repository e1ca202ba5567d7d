/*
 * Holds three String values for one item, set together by the constructor and read or replaced
 * through getter and setter pairs with no checks or conversion.
 */
package com.dravedor.mobilrestoranim.model;

public class SpinnerModel {
    String dishId;
    String selectedItemName;
    String selectedItemName1;

    /**
     * Stores the parameters in the order given. As all three are Strings, a swapped argument
     * compiles but lands in the wrong field.
     */
    public SpinnerModel(String dishId, String selectedItemName, String selectedItemName1) {
        this.dishId = dishId;
        this.selectedItemName = selectedItemName;
        this.selectedItemName1 = selectedItemName1;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getSelectedItemName() {
        return selectedItemName;
    }

    public void setSelectedItemName(String selectedItemName) {
        this.selectedItemName = selectedItemName;
    }

    public String getSelectedItemName1() {
        return selectedItemName1;
    }

    public void setSelectedItemName1(String selectedItemName1) {
        this.selectedItemName1 = selectedItemName1;
    }
}
