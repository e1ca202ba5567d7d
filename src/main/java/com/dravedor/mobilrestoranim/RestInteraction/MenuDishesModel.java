/*
 * Represents one dish inside a menu category, filled by getMenuPage from each entry of a menu's
 * menuDishes array. All values stay as strings. count and spinnerData are not read from JSON;
 * getMenuPage seeds them as "0" and an empty string.
 */
package com.dravedor.mobilrestoranim.RestInteraction;

public class MenuDishesModel {




    /**
     * Copied from the parent MenuModel's menuId, which is how a dish is linked back to its
     * category.
     */
    String menuId;
    String dishId ;
    String dishName ;
    String dishPrice ;
    String menuInfo ;
    /**
     * When this is "1", getMenuPage also records the dish's option groups as SelectDictModel1 and
     * SelectDictModel entries keyed by dishId.
     */
    String isSelectable ;
    String count;
    String spinnerData;

    public MenuDishesModel( String menuId,String dishId,String dishName,String dishPrice,String menuInfo,String isSelectable,String count,String spinnerData) {


        this.menuId = menuId;
        this.dishId = dishId;
        this.dishName = dishName;
        this.dishPrice = dishPrice;
        this.menuInfo = menuInfo;
        this.isSelectable = isSelectable;
        this.count = count;
        this.spinnerData = spinnerData;
    }


    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public String getDishPrice() {
        return dishPrice;
    }

    public void setDishPrice(String dishPrice) {
        this.dishPrice = dishPrice;
    }

    public String getMenuInfo() {
        return menuInfo;
    }

    public void setMenuInfo(String menuInfo) {
        this.menuInfo = menuInfo;
    }

    public String getIsSelectable() {
        return isSelectable;
    }

    public void setIsSelectable(String isSelectable) {
        this.isSelectable = isSelectable;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
    public String getSpinnerData() {
        return spinnerData;
    }

    public void setSpinnerData(String spinnerData) {
        this.spinnerData = spinnerData;
    }
}
