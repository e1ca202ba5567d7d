/*
 * Shows one menu with its header, its image and the dishes that belong to it. The fragment needs
 * an arguments bundle with "pos", an index into Util.menuModels that supplies the header and
 * image, and "menuId". "menuId" is used to copy the matching entries of Util.menuDishesModels into
 * dishesModels. MyAdapter then renders that filtered list, one row per dish. The back arrow
 * returns to a new MenuPageFragment inside the hosting MenuPage.
 */
package com.dravedor.mobilrestoranim.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravedor.mobilrestoranim.MenuPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.RestInteraction.MenuDishesModel;
import com.dravedor.mobilrestoranim.Util.Util;

import java.util.ArrayList;

public class SingleMenuItemFragment extends Fragment implements View.OnClickListener{
    View view;
    Context context;
    ListView listView;
    ImageView backNav,dishImage;
    int pos;
    String menuId;
    TextView tvMenuHeader;
    /**
     * This list is filled once in onCreateView and is the only data MyAdapter reads.
     */
    ArrayList<MenuDishesModel> dishesModels = new ArrayList<>();
    MyAdapter myAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.single_menu_item,container, false);
        context = getActivity();
        backNav = (ImageView)view.findViewById(R.id.backNav);
        dishImage = (ImageView)view.findViewById(R.id.dishImage);
        tvMenuHeader = (TextView)view.findViewById(R.id.tvMenuHeader);
        backNav.setOnClickListener(this);
        dishImage.setOnClickListener(this);
        // The method throws if the bundle or "menuId" is missing, and "pos" must be a valid index
        // into Util.menuModels.
        Bundle bundle = getArguments();
        pos = bundle.getInt("pos");
        menuId = bundle.getString("menuId");
        // The dishes keep the order they have in Util.menuDishesModels; if no entry has this
        // menuId, the list shows no rows.
        for(int i=0; i<Util.menuDishesModels.size(); i++){
            if(menuId.equals(Util.menuDishesModels.get(i).getMenuId())){
                dishesModels.add(Util.menuDishesModels.get(i));
            }
        }
        tvMenuHeader.setText(Util.menuModels.get(pos).getMenuHeader());
        // The header and image come from the menu at "pos", while the dishes come from "menuId",
        // so both arguments must refer to the same menu.
        Util.loadImage(dishImage,Util.menuModels.get(pos).getMenuImage(),0);
        listView= (ListView)view.findViewById(R.id.listview);
        myAdapter = new MyAdapter(context);
        listView.setAdapter(myAdapter);
        return view;
    }

    @Override
    public void onClick(View v) {
    // The host activity must be a MenuPage, because the cast happens before the clicked view is
    // checked.
    MenuPage menuPage = (MenuPage)context;
        switch(v.getId()){
            case R.id.backNav:
                menuPage.menuPageFragment = new MenuPageFragment();
                menuPage.unLoadFragment2();
                menuPage.loadFragment(R.id.fmLayout,menuPage.menuPageFragment);
                break;
            // Clicks on dishImage reach this case and do nothing.
            default:
                break;
        }
    }

    /**
     * Each row shows the dish at the same index in dishesModels.
     */
    public class MyAdapter extends BaseAdapter{
        private LayoutInflater inflater=null;
        Context context;
        public MyAdapter(Context context) {
            inflater = (LayoutInflater)context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            context.getResources().getDisplayMetrics();
        }

        @Override
        public int getCount() {
            return dishesModels.size();
        }

        @Override
        public Object getItem(int position) {
            // The position itself is returned here, not the MenuDishesModel at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A recycled row view is reused as it is, and all three texts are set again below, so
            // values from an earlier row never remain.
            if(convertView==null)
                vi = inflater.inflate(R.layout.list_items_menu,null);
            TextView dishName = (TextView)vi.findViewById(R.id.dishName);
            TextView menuInfo = (TextView)vi.findViewById(R.id.menuInfo);
            TextView dishPrice = (TextView)vi.findViewById(R.id.dishPrice);
            dishName.setText(dishesModels.get(position).getDishName());
            // The price is shown with a " TL " suffix, so a price of 12 is shown as "12 TL ".
            dishPrice.setText(dishesModels.get(position).getDishPrice()+" TL ");
            menuInfo.setText(dishesModels.get(position).getMenuInfo());
            return vi;
        }
    }
}
