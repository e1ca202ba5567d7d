package com.dravedor.mobilrestoranim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dravedor.mobilrestoranim.fragment.BasketScreenFragment;
import com.dravedor.mobilrestoranim.fragment.CreateAdresFragment;
import com.dravedor.mobilrestoranim.fragment.OrderPageFragment;
import com.dravedor.mobilrestoranim.fragment.SelectAddressFragment;
import com.dravedor.mobilrestoranim.fragment.SendOrderFragment;

/**
 * Hosts the order flow fragments in fmLayout. son names the top fragment so back can remove it and
 * step back one level.
 */
public class OrderPage extends FragmentActivity {
	
	public OrderPageFragment orderPageFragment;
	public BasketScreenFragment basketScreenFragment;
	public SelectAddressFragment selectAddressFragment;
	public CreateAdresFragment createAdresFragment;
	public SendOrderFragment sendOrderFragment;
	/**
	 * Static, so it is shared by every instance; onCreate resets it to 0.
	 */
	public static int lVPosition;
	
	String son;
	
	FragmentManager fManager ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_group);
		lVPosition=0;
		
		fManager = getSupportFragmentManager();
		
		orderPageFragment = new OrderPageFragment();
		Bundle bundle = new Bundle();
		
		
		
		
		orderPageFragment.setArguments(bundle);
		
		loadFragment(R.id.fmLayout, orderPageFragment);
		
	}
	
	public void loadFragment(int receiverFragment, Fragment sentFragment)
	{
		FragmentTransaction ft = fManager.beginTransaction();
		ft.setTransition(android.R.anim.bounce_interpolator);
		ft.add(receiverFragment, sentFragment);
		ft.commit();
	}
	public void unLoadFragment1()
	{
	}
	public void unLoadFragment2()
	{
		
	}
	
	public void unLoadFragment3(String sonStr)
	{
	}
	
	/**
	 * Removes both address screens at once, then marks selectAddressFragment as top, so the next
	 * back targets it.
	 */
	public void unLoadFragment4()
	{
		fManager.beginTransaction().remove(createAdresFragment).commit();
		fManager.beginTransaction().remove(selectAddressFragment).commit();
		son="selectAddressFragment";
		
	}
	
	public void unLoadFragment5()
	{
		
	}
	
	public void sonSayfa(String sonStr)
	{
		son = sonStr;
	}
	
	/**
	 * Back never calls super, so it never closes this activity. Removing the basket leaves son
	 * unchanged.
	 */
	@Override
    public void onBackPressed() {
		
        // son is compared by reference; values assigned from string literals are interned and so
        // match these literals.
        if(son=="basketScreenFragment")
        {
        	fManager.beginTransaction().remove(basketScreenFragment).commit();
        }
        else if(son=="selectAddressFragment")
        {
        	fManager.beginTransaction().remove(selectAddressFragment).commit();
        	son="basketScreenFragment";
        }
        else if(son=="createAdresFragment")
        {
        	fManager.beginTransaction().remove(createAdresFragment).commit();
        	son="selectAddressFragment";
        }
        else if(son=="sendOrderFragment")
        {
        	fManager.beginTransaction().remove(sendOrderFragment).commit();
        	son="selectAddressFragment";
        }
 
    }
}
