/*
 * Hosts the ordering flow as fragments stacked in one container: order page, basket, address
 * choice, new address form and order sending. Fragments are added on top of each other, and the
 * son string records which screen is on top; back removes that fragment and records the one
 * beneath it. sonSayfa sets the top screen from outside, and onAttachFragment keeps the fields
 * pointing at the fragments actually attached.
 */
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

public class OrderPage extends FragmentActivity {
	
	public OrderPageFragment orderPageFragment;
	public BasketScreenFragment basketScreenFragment;
	public SelectAddressFragment selectAddressFragment;
	public CreateAdresFragment createAdresFragment;
	public SendOrderFragment sendOrderFragment;
	/**
	 * Static, so all instances share it; onCreate resets it to 0 each time the page is made.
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
		
		// A recreated page gets its fragments back from savedInstanceState (see onAttachFragment).
		if (savedInstanceState == null) {
			orderPageFragment = new OrderPageFragment();
			Bundle bundle = new Bundle();
			
			
			
			
			// The first fragment gets an empty argument bundle.
			orderPageFragment.setArguments(bundle);
			
			loadFragment(R.id.fmLayout, orderPageFragment);
		}
		
	}
	
	/**
	 * Runs for each fragment added here, restored ones too, so the fields that back and the unLoad
	 * methods remove keep pointing at the fragments shown.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof OrderPageFragment) {
			orderPageFragment = (OrderPageFragment) fragment;
		} else if (fragment instanceof BasketScreenFragment) {
			basketScreenFragment = (BasketScreenFragment) fragment;
		} else if (fragment instanceof SelectAddressFragment) {
			selectAddressFragment = (SelectAddressFragment) fragment;
		} else if (fragment instanceof CreateAdresFragment) {
			createAdresFragment = (CreateAdresFragment) fragment;
		} else if (fragment instanceof SendOrderFragment) {
			sendOrderFragment = (SendOrderFragment) fragment;
		}
	}
	
	/**
	 * add keeps earlier fragments in the container, so removing the top one uncovers the screen
	 * below it.
	 */
	public void loadFragment(int receiverFragment, Fragment sentFragment)
	{
		FragmentTransaction ft = fManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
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
	 * Removes the new address form and the address list in two separate transactions, then records
	 * the address list as the top screen.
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
	 * Back steps down one screen; on the first screen it leaves as usual.
	 */
	@Override
    public void onBackPressed() {
		
        // son is checked against each screen name; for example with "createAdresFragment" the form
        // is removed and son becomes "selectAddressFragment". Both the address form and the send
        // screen step back to the address list, and a null or unmatched son leaves the activity.
        if(son=="basketScreenFragment")
        {
        	fManager.beginTransaction().remove(basketScreenFragment).commit();
        	son="orderPageFragment";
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
        else
        {
        	super.onBackPressed();
        }
 
    }
}
