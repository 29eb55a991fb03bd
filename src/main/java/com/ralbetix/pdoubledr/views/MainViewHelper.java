/*
 * Builds and drives the main screen's navigation: five main tabs, seven category filters and a
 * settings overlay. init looks up every view once and stores them in fields and enum-keyed maps.
 * The select methods then read those maps to recolour tab titles and show or hide panels. Click
 * listeners turn view ids into enum values, and main-tab clicks also go through showAd, which
 * selects the tab again when the ad finishes or fails. The getters hand the stored views to other
 * code so it can fill the lists and wire the remaining settings controls.
 */
package com.ralbetix.pdoubledr.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetix.pdoubledr.R;
import com.ralbetix.pdoubledr.ad.AdManager;
import com.ralbetix.pdoubledr.module.AppConfigManager;
import com.seleuco.mame4all.prefs.UserPreferences;

import java.util.HashMap;
import java.util.Iterator;

public class MainViewHelper {
	
	/**
	 * Used to build the AdManager, and to start the emulator preferences screen when it is an
	 * Activity.
	 */
	private Context mContext = null;
	private View mRoot = null;

	/**
	 * Filled by setMainMenuView with all five Main values; switchMainMenu iterates these entries
	 * to recolour the titles.
	 */
	private HashMap<Main, RelativeLayout> mMainMenu = new HashMap<Main, RelativeLayout>();
	private RelativeLayout mHome = null;
	private ListView mHomeList = null;
	private RelativeLayout mCategory = null;
	/**
	 * Both category maps must hold all seven Category keys: the switch methods iterate them and
	 * call methods on each value, so a missing view would throw there.
	 */
	private HashMap<Category, RelativeLayout> mCategoryMenu = new HashMap<Category, RelativeLayout>();
	private HashMap<Category, ListView> mCategoryList = new HashMap<Category, ListView>();
	private RelativeLayout mInventory = null;
	private ListView mInventoryList = null;
	private RelativeLayout mDownload = null;
	private ListView mDownloadList = null;
	private LinearLayout mSettings = null;
	/**
	 * Values are typed View because the entries are a TextView pair, an ImageView and
	 * LinearLayouts; the typed getters cast them back.
	 */
	private HashMap<Settings, View> mSettingsMenu = new HashMap<Settings, View>();

	/**
	 * Passed unchanged to AdManager.showAd on every main-tab click.
	 */
	private AppConfigManager.AppConfig mCfgApp = null;
	
	/**
	 * Only stores its arguments. No view is looked up until init, so before init the getters
	 * return null and the select methods throw on the null layouts.
	 */
	public MainViewHelper(Context context, AppConfigManager.AppConfig cfgApp) {
		mContext = context;
		mCfgApp = cfgApp;
	}
	
	/**
	 * Order matters. setCategoryView selects ALL right after filling its own maps, and
	 * selectMainMenu(HOME) comes last because switchMainContent dereferences all four content
	 * layouts. The listener fields are initialised before the constructor body runs, so they are
	 * already set when these methods attach them.
	 */
	public void init(View root) {
		mRoot = root;
		setMainMenuView(root);
		setHomeView(root);
		setCategoryView(root);
		setInventoryView(root);
		setDownloadView(root);
		setSettingsView(root);
		selectMainMenu(Main.HOME);
	}
	
	private void setMainMenuView(View view) {
		
	    // Every menu row holds children with the same ids, menu_icon and menu_title, so these
	    // lookups are scoped to the row to get that row's own icon and title.
	    RelativeLayout home = (RelativeLayout)view.findViewById(R.id.menu_home);
	    ImageView imgHome = (ImageView)home.findViewById(R.id.menu_icon);
	    imgHome.setImageResource(R.drawable.nvi_home);
	    TextView txtHome = (TextView)home.findViewById(R.id.menu_title);
	    txtHome.setText(R.string.menu_home);
	    home.setOnClickListener(mMainMenuListener);
	    
	    RelativeLayout category = (RelativeLayout)view.findViewById(R.id.menu_category);
	    ImageView imgCategory = (ImageView)category.findViewById(R.id.menu_icon);
	    imgCategory.setImageResource(R.drawable.nvi_category);
	    TextView txtCategory = (TextView)category.findViewById(R.id.menu_title);
	    txtCategory.setText(R.string.menu_category);
	    category.setOnClickListener(mMainMenuListener);
	    
	    RelativeLayout inventory = (RelativeLayout)view.findViewById(R.id.menu_inventory);
	    ImageView imgInventory = (ImageView)inventory.findViewById(R.id.menu_icon);
	    imgInventory.setImageResource(R.drawable.nvi_inventory);
	    TextView txtInventory = (TextView)inventory.findViewById(R.id.menu_title);
	    txtInventory.setText(R.string.menu_inventory);
	    inventory.setOnClickListener(mMainMenuListener);
	    
	    RelativeLayout download = (RelativeLayout)view.findViewById(R.id.menu_download);
	    ImageView imgDownload = (ImageView)download.findViewById(R.id.menu_icon);
	    imgDownload.setImageResource(R.drawable.nvi_download);
	    TextView txtDownload = (TextView)download.findViewById(R.id.menu_title);
	    txtDownload.setText(R.string.menu_download);
	    download.setOnClickListener(mMainMenuListener);
	    
	    // The settings row gets only a click listener; its icon and title come from the layout and
	    // are never recoloured.
	    RelativeLayout settings = (RelativeLayout)view.findViewById(R.id.menu_settings);
	    settings.setOnClickListener(mMainMenuListener);
	    
	    mMainMenu.put(Main.HOME, home);
	    mMainMenu.put(Main.CATEGORY, category);
	    mMainMenu.put(Main.INVENTRORY, inventory);
	    mMainMenu.put(Main.DOWNLOAD, download);
	    mMainMenu.put(Main.SETTINGS, settings);
	}
	
	private void setHomeView(View view) {
		mHome = (RelativeLayout)view.findViewById(R.id.contents_home);
		// Home, inventory and download all use the id R.id.list, so each lookup is scoped to its
		// own container.
		mHomeList = (ListView)mHome.findViewById(R.id.list);
	}
	
	private void setCategoryView(View view) {
		mCategory = (RelativeLayout)view.findViewById(R.id.contents_category);
		
		setCategoryMenuView(mCategory);
		setCategoryListView(mCategory);
		
		// Leaves only the ALL list visible and highlights its button, so the category tab opens on
		// ALL.
		selectCategoryMenu(Category.ALL);
	}
	
	private void setCategoryMenuView(View view) {
		// Each category button contains a child with the shared id category_menu_title, looked up
		// inside that button.
		LinearLayout menu = (LinearLayout)view.findViewById(R.id.category_menu_bar);
		
		RelativeLayout menuAll = (RelativeLayout)menu.findViewById(R.id.category_all);
		TextView menuAllTitle = (TextView)menuAll.findViewById(R.id.category_menu_title);
		menuAllTitle.setText(R.string.genre_all);
		menuAll.setOnClickListener(mCategoryMenuListener);
		
		RelativeLayout menuAction = (RelativeLayout)menu.findViewById(R.id.category_action);
		TextView menuActionTitle = (TextView)menuAction.findViewById(R.id.category_menu_title);
		menuActionTitle.setText(R.string.genre_action);
		menuAction.setOnClickListener(mCategoryMenuListener);
		
		RelativeLayout menuFight = (RelativeLayout)menu.findViewById(R.id.category_fight);
		TextView menuFightTitle = (TextView)menuFight.findViewById(R.id.category_menu_title);
		menuFightTitle.setText(R.string.genre_fight);
		menuFight.setOnClickListener(mCategoryMenuListener);
		
		RelativeLayout menuCasual = (RelativeLayout)menu.findViewById(R.id.category_casual);
		TextView menuCasualTitle = (TextView)menuCasual.findViewById(R.id.category_menu_title);
		menuCasualTitle.setText(R.string.genre_casual);
		menuCasual.setOnClickListener(mCategoryMenuListener);
		
		RelativeLayout menuShoot = (RelativeLayout)menu.findViewById(R.id.category_shoot);
		TextView menuShootTitle = (TextView)menuShoot.findViewById(R.id.category_menu_title);
		menuShootTitle.setText(R.string.genre_shoot);
		menuShoot.setOnClickListener(mCategoryMenuListener);
		
		RelativeLayout menuSport = (RelativeLayout)menu.findViewById(R.id.category_sport);
		TextView menuSportTitle = (TextView)menuSport.findViewById(R.id.category_menu_title);
		menuSportTitle.setText(R.string.genre_sport);
		menuSport.setOnClickListener(mCategoryMenuListener);
		
		RelativeLayout menuOthers = (RelativeLayout)menu.findViewById(R.id.category_others);
		TextView menuOthersTitle = (TextView)menuOthers.findViewById(R.id.category_menu_title);
		menuOthersTitle.setText(R.string.genre_others);
		menuOthers.setOnClickListener(mCategoryMenuListener);
		
		mCategoryMenu.put(Category.ALL, menuAll);
		mCategoryMenu.put(Category.ACTION, menuAction);
		mCategoryMenu.put(Category.FIGHT, menuFight);
		mCategoryMenu.put(Category.CASUAL, menuCasual);
		mCategoryMenu.put(Category.SHOOT, menuShoot);
		mCategoryMenu.put(Category.SPORT, menuSport);
		mCategoryMenu.put(Category.OTHERS, menuOthers);
		
	}
	
	/**
	 * The seven lists sit in one container, and switchCategoryContent keeps exactly one of them
	 * visible.
	 */
	private void setCategoryListView(View view) {
		RelativeLayout list = (RelativeLayout)view.findViewById(R.id.category_list_layout);
		ListView listAll = (ListView)list.findViewById(R.id.list_all);
		ListView listAction = (ListView)list.findViewById(R.id.list_action);
		ListView listFight = (ListView)list.findViewById(R.id.list_fight);
		ListView listCasual = (ListView)list.findViewById(R.id.list_casual);
		ListView listShoot = (ListView)list.findViewById(R.id.list_shoot);
		ListView listSport = (ListView)list.findViewById(R.id.list_sport);
		ListView listOthers = (ListView)list.findViewById(R.id.list_others);
		
		mCategoryList.put(Category.ALL, listAll);
		mCategoryList.put(Category.ACTION, listAction);
		mCategoryList.put(Category.FIGHT, listFight);
		mCategoryList.put(Category.CASUAL, listCasual);
		mCategoryList.put(Category.SHOOT, listShoot);
		mCategoryList.put(Category.SPORT, listSport);
		mCategoryList.put(Category.OTHERS, listOthers);
	}
	
	private void setInventoryView(View view) {
		mInventory = (RelativeLayout)view.findViewById(R.id.contents_inventory);
		mInventoryList = (ListView)mInventory.findViewById(R.id.list);
	}
	
	private void setDownloadView(View view) {
		mDownload = (RelativeLayout)view.findViewById(R.id.contents_download);
		mDownloadList = (ListView)mDownload.findViewById(R.id.list);
	}
	
	private void setSettingsView(View view) {
		mSettings = (LinearLayout)view.findViewById(R.id.settings);
		// Consume touches so they don't reach the views behind the settings panel
		mSettings.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		setSettingsMenuView(mSettings);
	}
	
	private void setSettingsMenuView(View view) {
		// Tapping the empty area around the panel sends the same close action as the close icon.
		RelativeLayout empty = (RelativeLayout)view.findViewById(R.id.settings_empty);
		empty.setOnClickListener(mSettingsListener);
		
		ImageView close = (ImageView)view.findViewById(R.id.settings_close);
		close.setOnClickListener(mSettingsListener);
		
		// The push labels and the exit row get no listener here. The push labels change look only
		// through switchSettingsPush, and other code reaches all three through the getters.
		TextView pushOn = (TextView)view.findViewById(R.id.push_on);
		TextView pushOff = (TextView)view.findViewById(R.id.push_off);
		
		LinearLayout emulSettings = (LinearLayout)view.findViewById(R.id.emul_settings);
		emulSettings.setOnClickListener(mSettingsListener);
		
		LinearLayout appExit = (LinearLayout)view.findViewById(R.id.app_exit);
		
		mSettingsMenu.put(Settings.SETTINGS_CLOSE, close);
		mSettingsMenu.put(Settings.PUSH_ON, pushOn);
		mSettingsMenu.put(Settings.PUSH_OFF, pushOff);
		mSettingsMenu.put(Settings.EMULATOR_SETTINGS, emulSettings);
		mSettingsMenu.put(Settings.APP_EXIT, appExit);
	}
	
	/**
	 * Returns null for a tag with no entry; after init every Main value has one.
	 */
	public RelativeLayout getMainMenuView(Main tag) {
		return mMainMenu.get(tag);
	}
	
	public RelativeLayout getHomeView() {
		return mHome;
	}
	
	public ListView getHomeListView() {
		return mHomeList;
	}
	
	public View getCategoryView() {
		return mCategory;
	}
	
	public View getCategoryMenuView(Category tag) {
		return mCategoryMenu.get(tag);
	}
	
	public ListView getCategoryListView(Category tag) {
		return mCategoryList.get(tag);
	}
	
	public RelativeLayout getInventoryView() {
		return mInventory;
	}
	
	public ListView getInventoryListView() {
		return mInventoryList;
	}
	
	public RelativeLayout getDownloadView() {
		return mDownload;
	}
	
	public ListView getDownloadListView() {
		return mDownloadList;
	}
	
	public LinearLayout getSettingsView() {
		return mSettings;
	}
	
	/**
	 * The cast holds only while the layout declares push_on as a TextView; otherwise it throws
	 * ClassCastException.
	 */
	public TextView getSettingsPushOn() {
		return (TextView)mSettingsMenu.get(Settings.PUSH_ON);
	}
	
	public TextView getSettingsPushOff() {
		return (TextView)mSettingsMenu.get(Settings.PUSH_OFF);
	}
	
	public LinearLayout getSettingsAppExit() {
		return (LinearLayout)mSettingsMenu.get(Settings.APP_EXIT);
	}
	
	public View getSettingsMenuView(Settings menu) {
		return mSettingsMenu.get(menu);
	}
	
	/**
	 * Highlights first, then switches content. For SETTINGS no title matches, so every content
	 * title takes the inactive colour, and the overlay toggles while the content panel underneath
	 * stays as it was.
	 */
	public void selectMainMenu(Main menu) {
		switchMainMenu(menu);
		switchMainContent(menu);
	}
	
	public void selectCategoryMenu(Category category) {
		switchCategoryMenu(category);
		switchCategoryContent(category);
	}
	
	/**
	 * APP_EXIT reaches the default branch and does nothing here.
	 */
	public void selectSettingsMenu(Settings menu) {
		switch (menu) {
		case SETTINGS_CLOSE:
			toggleSettingsView();
			break;
		case PUSH_ON:
			switchSettingsPush(true);
			break;
		case PUSH_OFF:
			switchSettingsPush(false);
			break;
		case EMULATOR_SETTINGS:
			// With any other Context the emulator-settings click does nothing.
			if(mContext instanceof Activity) {
				Activity act = (Activity)mContext;
				Intent intent = new Intent(act, UserPreferences.class);
				act.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Comparing ordinals gives the same result as comparing the constants. Example: for CATEGORY,
	 * the category title gets "#ffffff" and the home, inventory and download titles get "#cfffc6".
	 * The map's iteration order does not matter because each title is set on its own.
	 */
	public void switchMainMenu(Main menu) {
		Iterator<Main> iter = mMainMenu.keySet().iterator();
		while(iter.hasNext()) {
			Main key = iter.next();
			// The settings row is skipped because its title is never set or recoloured by this
			// class.
			if(key.ordinal() == Main.SETTINGS.ordinal()) continue;
			
			TextView title = (TextView) mMainMenu.get(key).findViewById(R.id.menu_title);
		    if(menu.ordinal() == key.ordinal()) {
		    	title.setTextColor(Color.parseColor("#ffffff"));
		    } else {
		    	title.setTextColor(Color.parseColor("#cfffc6"));
		    }
		}
	}
	
	/**
	 * Each content case hides all four panels, then shows one, so exactly one is visible
	 * afterwards. The settings overlay is a separate view and is left as it is, so an open panel
	 * stays above the new content.
	 */
	public void switchMainContent(Main menu) {
		switch (menu) {
		case HOME:
			mHome.setVisibility(View.GONE);
			mCategory.setVisibility(View.GONE);
			mInventory.setVisibility(View.GONE);
			mDownload.setVisibility(View.GONE);
			mHome.setVisibility(View.VISIBLE);
			break;
		case CATEGORY:
			mHome.setVisibility(View.GONE);
			mCategory.setVisibility(View.GONE);
			mInventory.setVisibility(View.GONE);
			mDownload.setVisibility(View.GONE);
			mCategory.setVisibility(View.VISIBLE);
			break;
		case INVENTRORY:
			mHome.setVisibility(View.GONE);
			mCategory.setVisibility(View.GONE);
			mInventory.setVisibility(View.GONE);
			mDownload.setVisibility(View.GONE);
			mInventory.setVisibility(View.VISIBLE);
			break;
		case DOWNLOAD:
			mHome.setVisibility(View.GONE);
			mCategory.setVisibility(View.GONE);
			mInventory.setVisibility(View.GONE);
			mDownload.setVisibility(View.GONE);
			mDownload.setVisibility(View.VISIBLE);
			break;
		case SETTINGS:
			toggleSettingsView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Example: for ACTION, the ACTION title gets "#29ae10" with bg_category_ov, and the other six
	 * get "#6a6a6a" with bg_category.
	 */
	public void switchCategoryMenu(Category category) {
		Iterator<Category> iter = mCategoryMenu.keySet().iterator();
		while(iter.hasNext()) {
			Category key = iter.next();
			
			TextView title = (TextView) mCategoryMenu.get(key).findViewById(R.id.category_menu_title);
		    if(category.equals(key)) {
		    	title.setTextColor(Color.parseColor("#29ae10"));
		    	title.setBackgroundResource(R.drawable.bg_category_ov);
		    } else {
		    	title.setTextColor(Color.parseColor("#6a6a6a"));
		    	title.setBackgroundResource(R.drawable.bg_category);
		    }
		}
	}
	
	/**
	 * Uses enum equality, so the list stored under the chosen key becomes VISIBLE and all others
	 * become GONE.
	 */
	public void switchCategoryContent(Category category) {
		Iterator<Category> iter = mCategoryList.keySet().iterator();
		while(iter.hasNext()) {
			Category key = iter.next();
			
			ListView contents = mCategoryList.get(key);
		    if(category.equals(key)) {
		    	contents.setVisibility(View.VISIBLE);
		    } else {
		    	contents.setVisibility(View.GONE);
		    }
		}
	}
	
	/**
	 * Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE, so repeated calls
	 * alternate between VISIBLE and GONE.
	 */
	public void toggleSettingsView() {
		if(mSettings.getVisibility() == View.VISIBLE) {
			mSettings.setVisibility(View.GONE);
		} else {
			mSettings.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only redraws the pair of push labels: true gives ON btn_on_ov with "#ffffff" and OFF
	 * btn_off_off with "#5e5e5e", and false swaps both. No preference is stored here.
	 */
	public void switchSettingsPush(boolean select) {
		
		TextView on = (TextView)mSettingsMenu.get(Settings.PUSH_ON);
		TextView off = (TextView)mSettingsMenu.get(Settings.PUSH_OFF);
		
		if(select) {
			on.setBackgroundResource(R.drawable.btn_on_ov);
			on.setTextColor(Color.parseColor("#ffffff"));
			off.setBackgroundResource(R.drawable.btn_off_off);
			off.setTextColor(Color.parseColor("#5e5e5e"));
		} else {
			on.setBackgroundResource(R.drawable.btn_on_off);
			on.setTextColor(Color.parseColor("#5e5e5e"));
			off.setBackgroundResource(R.drawable.btn_off_ov);
			off.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	/**
	 * Only equality between constants is ever tested, so the declaration order of these enums does
	 * not change behaviour.
	 */
	public enum Main {
		HOME, CATEGORY, INVENTRORY, DOWNLOAD, SETTINGS
	}	
	
	public enum Category {
		ALL, ACTION, FIGHT, CASUAL, SHOOT, SPORT, OTHERS
	}
	
	public enum Settings {
		PUSH_ON, PUSH_OFF, EMULATOR_SETTINGS, APP_EXIT, SETTINGS_CLOSE
	}
	
	/**
	 * The tab is selected whether the ad succeeds or fails, so a failing ad never blocks
	 * navigation. For the content tabs the click handler also selects the tab directly, before this
	 * callback runs.
	 */
	public void showAd(final Main m) {
		// Creates a new AdManager on every click, and the same tab is passed to both outcomes.
		new AdManager(mContext, new AdManager.Callback() {
			@Override
			public void success() {
				selectMainMenu(m);				
			}
			
			@Override
			public void fail() {
				selectMainMenu(m);
			}
		}).showAd(mCfgApp);
	}
	
	/**
	 * Content tabs are selected at once and again from the ad callback, which changes nothing.
	 * Every selectMainMenu(SETTINGS) call toggles the overlay, so SETTINGS is selected only from
	 * the ad callback: one click opens the panel, the next closes it.
	 */
	public View.OnClickListener mMainMenuListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views are told apart by id; the five row ids are the only ones handled and any other
			// id is ignored.
			switch (v.getId()) {
			case R.id.menu_home:
				showAd(Main.HOME);
				selectMainMenu(Main.HOME);
				break;
			case R.id.menu_category:
				showAd(Main.CATEGORY);
				selectMainMenu(Main.CATEGORY);
				break;
			case R.id.menu_inventory:
				showAd(Main.INVENTRORY);
				selectMainMenu(Main.INVENTRORY);
				break;
			case R.id.menu_download:
				showAd(Main.DOWNLOAD);
				selectMainMenu(Main.DOWNLOAD);
				break;
			case R.id.menu_settings:
				showAd(Main.SETTINGS);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Maps each category button id to its Category; switchCategoryMenu and switchCategoryContent
	 * then update all seven entries.
	 */
	public View.OnClickListener mCategoryMenuListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.category_all:
				selectCategoryMenu(Category.ALL);
				break;
			case R.id.category_action:
				selectCategoryMenu(Category.ACTION);
				break;
			case R.id.category_fight:
				selectCategoryMenu(Category.FIGHT);
				break;
			case R.id.category_casual:
				selectCategoryMenu(Category.CASUAL);
				break;
			case R.id.category_shoot:
				selectCategoryMenu(Category.SHOOT);
				break;
			case R.id.category_sport:
				selectCategoryMenu(Category.SPORT);
				break;
			case R.id.category_others:
				selectCategoryMenu(Category.OTHERS);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The empty area and the close icon share one case, so both only toggle the overlay, and the
	 * emulator row launches preferences.
	 */
	public View.OnClickListener mSettingsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.settings_empty:
			case R.id.settings_close:
				selectSettingsMenu(Settings.SETTINGS_CLOSE);
				break;
			case R.id.emul_settings:
				selectSettingsMenu(Settings.EMULATOR_SETTINGS);
				break;
			default:
				break;
			}
		}
	};
	
}
