/*
 * Holds one selectable option of a dish: dishId, the option-group name (the selectDict key) and
 * one value from that group's array. For a key with three values, getMenuPage adds three of these
 * but only one SelectDictModel1.
 */
package com.dravedor.mobilrestoranim.RestInteraction;

public class SelectDictModel {

    String dishId;
    String selectDict ;
    String dictValues ;

    public SelectDictModel( String dishId,String selectDict,String dictValues) {


        this.dishId = dishId;
        this.selectDict = selectDict;
        this.dictValues = dictValues;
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

    public String getDictValues() {
        return dictValues;
    }

    public void setDictValues(String dictValues) {
        this.dictValues = dictValues;
    }
}
