/*
 * Holds one menu category (id, header and image reference) from the menu endpoint; getMenuPage
 * adds one per response entry, and dishes point back to it through the same menuId string.
 */
package com.dravedor.mobilrestoranim.RestInteraction;

public class MenuModel {

    String menuId;
    String menuHeader;
    String menuImage;

    public MenuModel( String menuId,String menuHeader,String menuImage) {


        this.menuId = menuId;
        this.menuHeader = menuHeader;
        this.menuImage = menuImage;

    }


    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuHeader() {
        return menuHeader;
    }

    public void setMenuHeader(String menuHeader) {
        this.menuHeader = menuHeader;
    }

    public String getMenuImage() {
        return menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

}
