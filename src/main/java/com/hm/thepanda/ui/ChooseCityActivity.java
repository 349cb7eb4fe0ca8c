/*
 * Lets the user pick a city from a list and writes the choice straight into MainActivity. The list
 * holds one hard-coded city. Tapping it sets the city field on MainActivity.context, saves it
 * through that activity's preference helper and updates the home page's city label, then closes
 * this screen. The back icon closes the screen without changes.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends Activity implements AdapterView.OnItemClickListener, android.view.View.OnClickListener {

    private static final String TAG = "ChoosePlaceActivity";

    private List<String> mCityList = new ArrayList<String>();
    
    private CityListAdapter mCityListAdapter;

    private ListView mCityListView;
    
    private ImageView mImageView_xzcsBack;

    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosecityactivity);
        mImageView_xzcsBack = (ImageView) findViewById(R.id.xzcs_back);
        
        mImageView_xzcsBack.setOnClickListener(this);
        
        // Replaces the list built by the field initializer. The adapter holds this instance, so
        // any further cities must be added to it.
        mCityList = new ArrayList<String>();
        mCityListView = (ListView) findViewById(R.id.listView_ware);
        mCityListView.setOnItemClickListener(this);
        mCityList.add("石家庄市");
        mCityListAdapter = new CityListAdapter(this, mCityList, R.layout.list_city_item, R.id.tV_citylist);
        mCityListView.setAdapter(mCityListAdapter);
 
        mDialog = new ProgressDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setTitle("正在定位");
        mDialog.setMessage("请稍候...");
        mDialog.show();
        mDialog.dismiss();
    }

    /**
     * 在listView中点击城市，传回主界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	String mCity = mCityList.get(position);
    	// Needs MainActivity.context to be set. The choice is passed through this static
    	// reference, not through a result Intent.
    	MainActivity.context.mCity = mCity;
    	MainActivity.context.mSharePreferenceUtil.setUserCity(mCity);
    	// Sets text on another activity's view directly. This is allowed because the click
    	// callback runs on the UI thread.
    	MainActivity.context.a_homepage.mTextViewCity.setText(mCity);
        finish();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xzcs_back:
			finish();
			break;
		default:
			break;
		}
	}
}
