/*
 * Shows the basket and keeps two stores in step: the rows come from a local database cursor
 * (dbOperations.getAllDictData), while the displayed total comes from the shared
 * Util.menuDishesModels list. Each plus, minus or delete click therefore updates both the database
 * row and the matching model entry, then calls updateView to rebuild the adapter. updateView runs
 * on every onResume, after onCreateView has set listView and tvCartTotalPrice, which it needs. The
 * address and back buttons swap fragments through the hosting OrderPage, which must be the
 * activity because context is cast to it. The static total keeps the last computed sum.
 */
package com.dravedor.mobilrestoranim.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravedor.mobilrestoranim.OrderPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.RestInteraction.MenuDishesModel;
import com.dravedor.mobilrestoranim.Util.Util;
import com.dravedor.mobilrestoranim.database.DBOperations;

import java.util.ArrayList;

public class BasketScreenFragment extends Fragment{
	
	View view;
	Context context;
	SharedPreferences sharedPreferences;
	DBOperations dbOperations;
	ListView listView;
	Cursor cursor;
	MyAdapter myAdapter;
	/**
	 * Reset to zero and recomputed on every updateView; because it is static, it keeps the last
	 * basket sum after this fragment is gone.
	 */
	public static double total = 0.0;
	/**
	 * Holds only models whose count is above zero and is rebuilt by updateView; it is passed to
	 * MyAdapter, but the rows are drawn from the cursor.
	 */
	ArrayList<MenuDishesModel> dishesModels = new ArrayList<MenuDishesModel>();
	ArrayList<String> nameList = new ArrayList<String>();
	TextView tvAdresPage, tvCartTotalPrice;
	ImageView backNavOrder;
	
	  public View onCreateView(LayoutInflater inflater, ViewGroup
	  container, Bundle savedInstanceState) { 
		  view = inflater.inflate(R.layout.basket_layout, container, false);
		  context = getActivity();
		  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		  dbOperations = new DBOperations(context);
		  listView = (ListView)view.findViewById(R.id.basketList);
		  tvAdresPage = (TextView)view.findViewById(R.id.tvAdresPage);
		  ((OrderPage)context).sonSayfa("basketScreenFragment");
		  
		  tvAdresPage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Reads the cursor opened by updateView in onResume, so it relies on onResume
				// having run before the click; an empty basket only shows a toast.
				if(cursor.getCount() > 0){
					OrderPage orderPage = (OrderPage)context;
					orderPage.selectAddressFragment = new SelectAddressFragment();
					// The current fragment is unloaded before the address list is loaded into the
					// same container.
					orderPage.unLoadFragment2();
					orderPage.loadFragment(R.id.fmLayout, orderPage.selectAddressFragment);
				}else{
					Toast.makeText(context, "Please add items.", Toast.LENGTH_SHORT).show();
				}

			}
		});
		  
		  tvCartTotalPrice = (TextView)view.findViewById(R.id.tvCartTotalPrice);
		  
		  backNavOrder = (ImageView)view.findViewById(R.id.backNavOrder); 
		  backNavOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Util.check is set to 1 before returning to a new order page fragment.
				Util.check = 1;
				OrderPage orderPage = (OrderPage)context;
				orderPage.orderPageFragment = new OrderPageFragment();
				orderPage.unLoadFragment2();
				orderPage.loadFragment(R.id.fmLayout, orderPage.orderPageFragment);
			}
		});
		  
		  return view; }
	  
	  @Override
	public void onResume() {
		// Runs before super.onResume, so the list and total are rebuilt each time the fragment
		// comes back into view and pick up counts changed on other pages.
		updateView();
		super.onResume();
	}
	  
	 void updateView(){
		 dishesModels.clear();
		  total = 0.0;
		  // Example: counts "2" and "1" at prices "15.5" and "10" give 2*15.5 + 1*10 = 41.0, shown
		  // as "41.0 TL". Count and price are strings, so a non-numeric value throws
		  // NumberFormatException.
		  for(int i = 0; i<Util.menuDishesModels.size();i++){
			  if(Integer.parseInt(Util.menuDishesModels.get(i).getCount()) > 0){
					dishesModels.add(Util.menuDishesModels.get(i));
					total += Integer.parseInt(Util.menuDishesModels.get(i).getCount()) * Double.parseDouble(Util.menuDishesModels.get(i).getDishPrice());
			  }
		  }
		  
		  tvCartTotalPrice.setText(total+" TL");

		// The previous cursor is closed before querying again; the adapter built below keeps the
		// new cursor, so that cursor must stay open while the list shows it.
		if(cursor != null){
			cursor.close();
		}
		cursor = dbOperations.getAllDictData();
		// Both branches build the adapter the same way, so an empty basket still gets an adapter
		// over the empty cursor and the list clears.
		if(cursor != null && cursor.getCount() > 0){
			myAdapter = new MyAdapter(context, cursor, dishesModels);
			listView.setAdapter(myAdapter);
		}else{
			myAdapter = new MyAdapter(context, cursor, dishesModels);
			listView.setAdapter(myAdapter);
		}
	 }
	 
	 /**
	  * Draws one row per cursor row. Each row looks up its dish name and price by dishId and wires
	  * plus, minus and delete buttons; these write to the database and the shared model list, then
	  * call the outer updateView, which replaces this adapter.
	  */
	 public class MyAdapter extends BaseAdapter{
		 private LayoutInflater inflater=null;
		 Context context;
		 Cursor cursor;
		 ArrayList<MenuDishesModel> items;
		 String name, price;
		 public MyAdapter(Context context, Cursor cursor, ArrayList<MenuDishesModel> items) {
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.cursor = cursor;
			this.items = items;
		}
		@Override
		public int getCount() {
			// The row count follows the cursor, not the items list.
			return cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.basket_list_items, null);
	        
	        // The shared cursor is repositioned for every row, so all column reads below must
	        // finish before another row is drawn.
	        cursor.moveToPosition(position);
	        String dishId = cursor.getString(cursor.getColumnIndexOrThrow("dishId"));
			Cursor getNameCursor = dbOperations.getDishNameByDishId(dishId);
			name = "";
			price = "";
			// If several rows match the dishId, the last one wins; if none match, name and price
			// stay empty strings.
			if(getNameCursor != null && getNameCursor.getCount() > 0){
				for(int i = 0; i<getNameCursor.getCount();i++){
					getNameCursor.moveToPosition(i);
					name = getNameCursor.getString(getNameCursor.getColumnIndexOrThrow("dishName"));
					price = getNameCursor.getString(getNameCursor.getColumnIndexOrThrow("dishPrice"));
				}
			}
			getNameCursor.close();
			
	        TextView tvItemCountBasket = (TextView)vi.findViewById(R.id.tvItemCountBasket);
	        TextView tvItemNameBasket = (TextView)vi.findViewById(R.id.tvItemNameBasket);
	        TextView tvItemPriceBasket = (TextView)vi.findViewById(R.id.tvItemPriceBasket);
	        TextView tvItemSelectDictBasket = (TextView)vi.findViewById(R.id.tvItemSelectDictBasket);
	        ImageView imageViewAddBasket = (ImageView)vi.findViewById(R.id.imageViewAddBasket);
	        // Each button is tagged with the database row id, so its click handler, which fires
	        // later when the cursor may have moved, fetches the right row.
	        imageViewAddBasket.setTag(cursor.getString(cursor.getColumnIndexOrThrow("id")));
	        final ImageView imageViewMinusBasket = (ImageView)vi.findViewById(R.id.imageViewMinusBasket);
	        imageViewMinusBasket.setTag(cursor.getString(cursor.getColumnIndexOrThrow("id")));
	        final ImageView imageViewDeleteBasket = (ImageView)vi.findViewById(R.id.imageViewDeleteBasket);
	        imageViewDeleteBasket.setTag(cursor.getString(cursor.getColumnIndexOrThrow("id")));
	        //TextField'ımız da cursor ile gelen değerleri yerleştiriyoruz.
	        tvItemCountBasket.setText(cursor.getString(cursor.getColumnIndexOrThrow("count")));
	        tvItemNameBasket.setText(name+" - ");
	        tvItemPriceBasket.setText(price+" TL ");
	        
	        // The options text is shown only when dictValues is non-empty; INVISIBLE keeps the
	        // view's space in the layout.
	        if(cursor.getString(cursor.getColumnIndexOrThrow("dictValues")) != null && cursor.getString(cursor.getColumnIndexOrThrow("dictValues")).length() > 0){
	        	tvItemSelectDictBasket.setVisibility(View.VISIBLE);
	        	tvItemSelectDictBasket.setText(cursor.getString(cursor.getColumnIndexOrThrow("dictValues")));
	        }else{
	        	tvItemSelectDictBasket.setVisibility(View.INVISIBLE);
	        }
	        
	        /*
	         * addButonuna tıklandığında kaydın adedi bir artırılarak veri tabanında güncellenir.
	         */
	        imageViewAddBasket.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The global item count is raised before the database write.
					Util.totalCount++;
					String val = v.getTag().toString();
					String dishId = "";
					Cursor cursor = dbOperations.getDictDataById(val);
					if(cursor != null && cursor.getCount() > 0){
						if(cursor.moveToFirst()){
							dishId = cursor.getString(cursor.getColumnIndexOrThrow("dishId"));
						}
					}
					// The count is read outside the null check, so this relies on getDictDataById
					// returning a positioned row for the tagged id.
					int count = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("count")));
					cursor.close();
					count++;

					ContentValues values = new ContentValues();
					values.put("count", count+"");
					
					dbOperations.updateData(val, values);

					// Every model whose dishId matches is replaced, at the same index, by a copy
					// with count+1, and the copy's last constructor argument is set to "".
					for(int j = 0; j<Util.menuDishesModels.size();j++){
						//menuDishesModels'deki aynı ürünün adedi de bir artırılır.
						if(dishId.equals(Util.menuDishesModels.get(j).getDishId())){
							MenuDishesModel dishesDataModel = new MenuDishesModel(Util.menuDishesModels.get(j).getMenuId(), Util.menuDishesModels.get(j).getDishId(),
									Util.menuDishesModels.get(j).getDishName(), Util.menuDishesModels.get(j).getDishPrice(), Util.menuDishesModels.get(j).getMenuInfo(), Util.menuDishesModels.get(j).getIsSelectable(),
									(Integer.parseInt(Util.menuDishesModels.get(j).getCount()) + 1)+"", "");
							Util.menuDishesModels.remove(j);
							Util.menuDishesModels.add(j, dishesDataModel);
						}
					}
					
					// Rebuilds the total, cursor and adapter so the new counts appear.
					updateView();
					
				}
			});
	        
	        imageViewDeleteBasket.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String dishId ="";
					String disCount = "";
					String selectDict = "";
					String val = v.getTag().toString();
					Cursor cursor = dbOperations.getDictDataById(val);
					if(cursor != null && cursor.getCount() > 0){
						if(cursor.moveToFirst()){
							dishId = cursor.getString(cursor.getColumnIndexOrThrow("dishId"));
							disCount = cursor.getString(cursor.getColumnIndexOrThrow("count"));
							selectDict = cursor.getString(cursor.getColumnIndexOrThrow("dictValues"));
						}
					}
					cursor.close();
					
					// The row is deleted first; the dishId, count and dictValues read above are
					// what adjust the totals.
					dbOperations.deleteItemById(val);
					
					
					// Example: a row that has dictValues and count 2, for a model whose count is
					// 5, leaves the model at 3, because other rows of the same dish may remain;
					// without dictValues the model drops to 0. Util.totalCount drops by the row's
					// count for each matching model.
					for(int j = 0; j<Util.menuDishesModels.size();j++){
						if(dishId.equals(Util.menuDishesModels.get(j).getDishId())){
							Util.totalCount-=Integer.parseInt(disCount);
							if(selectDict != null && selectDict.length() > 0){
								disCount = (Integer.parseInt(Util.menuDishesModels.get(j).getCount()) - Integer.parseInt(disCount))+"";
							}else{
								disCount = "0";
							}
							MenuDishesModel dishesDataModel = new MenuDishesModel(Util.menuDishesModels.get(j).getMenuId(), Util.menuDishesModels.get(j).getDishId(),
									Util.menuDishesModels.get(j).getDishName(), Util.menuDishesModels.get(j).getDishPrice(), Util.menuDishesModels.get(j).getMenuInfo(), Util.menuDishesModels.get(j).getIsSelectable(),
									disCount, "");
							Util.menuDishesModels.remove(j);
							Util.menuDishesModels.add(j, dishesDataModel);
						}
					}
					
					updateView();
					
				}
			});
	        
	        imageViewMinusBasket.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The global item count is lowered before the database update.
					Util.totalCount--;
					String val = v.getTag().toString();
					String dishId = "";
					Cursor cursor = dbOperations.getDictDataById(val);
					if(cursor != null && cursor.getCount() > 0){
						if(cursor.moveToFirst()){
							dishId = cursor.getString(cursor.getColumnIndexOrThrow("dishId"));
						}
					}
					int count = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("count")));
					cursor.close();
					//Adet sıfıra düşerse kayıt silinir, değilse veri tabanında güncellenir.
					count--;
					// Example: a row with count 1 drops to 0 and is deleted; a row with count 3
					// becomes 2 and is written back as the string "2".
					if(count == 0){
						dbOperations.deleteItemById(val);
					}else{
						ContentValues values = new ContentValues();
						values.put("count", count+"");

						dbOperations.updateData(val, values);
					}

					// The matching model's count is lowered by one to mirror the database row.
					for(int j = 0; j<Util.menuDishesModels.size();j++){
						if(dishId.equals(Util.menuDishesModels.get(j).getDishId())){
							MenuDishesModel dishesDataModel = new MenuDishesModel(Util.menuDishesModels.get(j).getMenuId(), Util.menuDishesModels.get(j).getDishId(),
									Util.menuDishesModels.get(j).getDishName(), Util.menuDishesModels.get(j).getDishPrice(), Util.menuDishesModels.get(j).getMenuInfo(), Util.menuDishesModels.get(j).getIsSelectable(),
									(Integer.parseInt(Util.menuDishesModels.get(j).getCount()) - 1)+"", "");
							Util.menuDishesModels.remove(j);
							Util.menuDishesModels.add(j, dishesDataModel);
						}
					}
					
					updateView();
					
				}
			});
	        
	        return vi;
		}
		 
		 
	 }

}
