/*
 * Records one option-group name for a dish, one per selectDict key, without the values, which are
 * kept as SelectDictModel entries.
 */
package com.dravedor.mobilrestoranim.RestInteraction;

public class SelectDictModel1 {

    String dishId ;
    String selectDict ;

    public SelectDictModel1( String dishId,String selectDict) {

        this.dishId = dishId;
        this.selectDict = selectDict;
    }


    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getSelectDict() {
        return selectDict;
    }

    public void setSelectDict(String selectDict) {
        this.selectDict = selectDict;
    }
}
