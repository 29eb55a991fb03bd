/*
 * Starts the bundled emulator game at once. onCreate reads an optional app config from its launch
 * intent, prepares the adapter's default directories, builds a fixed GamePack and hands both to
 * ParasiteMAME4all, then closes itself. The remaining methods hold the main screen's logic. init
 * creates the helpers that prepare needs; prepare runs a game search and wires the settings
 * buttons. Key handling toggles settings or exits, and the ad methods show a config page or an
 * AdManager ad. Exit goes through backAd, which prefers the config's back page over the adapter's
 * exit dialog.
 */
package com.ralbetix.pdoubledr;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.admixer.AdView;
import com.ralbetix.pdoubledr.ad.AdManager;
import com.ralbetix.pdoubledr.ad.AdMixerHelper;
import com.ralbetix.pdoubledr.ad.TnkHelper;
import com.ralbetix.pdoubledr.adapter.ParasiteAdapter;
import com.ralbetix.pdoubledr.database.GamePack;
import com.ralbetix.pdoubledr.list.GameListManager;
import com.ralbetix.pdoubledr.module.AppConfigManager;
import com.ralbetix.pdoubledr.module.GameSearchManager;
import com.ralbetix.pdoubledr.module.LoginManager;
import com.ralbetix.pdoubledr.pushwoosh.PushwooshActivity;
import com.ralbetix.pdoubledr.pushwoosh.PushwooshHelper;
import com.ralbetix.pdoubledr.views.MainViewHelper;
import com.ralbetix.pdoubledr.web.dialog.WebDialog;

public class MainActivity extends PushwooshActivity
{
//  Variables -------------------------------------------------------------------------------------------------------------------------------------------------
    protected ParasiteAdapter                   mAdtParasite        = null;
    /**
     * Built by init; prepare and the BACK and MENU branches of dispatchKeyEvent dereference it, so
     * they need init to have run first.
     */
    protected MainViewHelper                    mHlpMainView        = null;
    protected GameSearchManager                 mMgrGameSearch      = null;
    protected GameListManager                   mMgrGameListManager = null;
//  Extra -----------------------------------------------------------------------------------------------------------------------------------------------------
    private AppConfigManager.AppConfig          mCfgApp             = null;
    private LoginManager.Response               mUserData           = null;
    private TnkHelper                           mHlpTnk             = null;
    private AdMixerHelper                       mHlpAdMix           = null;

//  Implementation --------------------------------------------------------------------------------------------------------------------------------------------
    public static final String USER_DATA        = "USER_DATA";
    public static final String APP_CONFIG       = "APP_CONFIG";
    
//  Override Functions ----------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // A missing APP_CONFIG, as in the launcher's plain intent, only leaves mCfgApp null.
        mCfgApp = getIntent().getParcelableExtra(APP_CONFIG);
        
        mAdtParasite = new ParasiteAdapter( this );
        // The default directories are made ready before the emulator activity is started.
        mAdtParasite.prepareDefaultDirs();

        // Launch the bundled game directly in the emulator and close this screen
        GamePack gamePack = new GamePack(0, new GamePack.Roms(0, "doubledr.zip", 0, "mame"), new GamePack.Information(), new GamePack.Option(),
        			new GamePack.Ad(0, true, true));
        
        Intent intent = new Intent(this, ParasiteMAME4all.class);
        intent.putExtra(ParasiteMAME4all.GAME_PACK, gamePack);
        // Passed even when null; ParasiteMAME4all then takes its no-config branch and starts the
        // game without an ad first.
        intent.putExtra(APP_CONFIG, mCfgApp);
        startActivityForResult(intent, 1324232);
        // Finishing right after the launch takes this activity off the back stack under the
        // emulator.
        finish();
    }
    
    /**
     * Creates every helper that prepare and the key handling rely on; the view lookups need a
     * content view containing relative_main_root and ad_view, or they return null.
     */
    private void init() {
        mAdtParasite = new ParasiteAdapter( this );
        mHlpMainView = new MainViewHelper( this, mCfgApp );
        mHlpMainView.init( findViewById( R.id.relative_main_root ) );
        mMgrGameSearch = new GameSearchManager( this );
        mMgrGameListManager = new GameListManager( this, mHlpMainView );
        // Stored in the inherited mHlpPushwoosh field, which the push on/off buttons in prepare
        // call.
        mHlpPushwoosh = PushwooshHelper.getInstance( this );
        mHlpTnk = new TnkHelper( this );
        mHlpTnk.setUserName();
        mHlpAdMix = new AdMixerHelper( this );
        mHlpAdMix.setAdView( ( AdView ) findViewById( R.id.ad_view ) );
    }
    
    private void prepare() {
        mAdtParasite.prepareDefaultDirs();

        // Requests up to 1000 games in one page; only the success callback acts, passing the
        // results to the game list manager.
        GameSearchManager.Request req = new GameSearchManager.Request();
        req.setPerpage( 1000 );
        GameSearchManager.Listener searchListener = new GameSearchManager.Listener() {

            @Override
            public void success( GameSearchManager.Request request, GameSearchManager.Response response ) {
                try {
                    mMgrGameListManager.initGameList( response.getArrInfo() );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail( GameSearchManager.Request request, GameSearchManager.Response response ) {
                
            }
            
        };
        mMgrGameSearch.search( req, searchListener );

        mHlpMainView.getSettingsPushOn().setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                mHlpPushwoosh.onPush();
                mHlpMainView.switchSettingsPush( true );
            }
        } );
        mHlpMainView.getSettingsPushOff().setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                mHlpPushwoosh.offPush();
                mHlpMainView.switchSettingsPush( false );
            }
        } );
        mHlpMainView.getSettingsAppExit().setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                appExit();
            }
        } );
        // Sets the push switch from the stored preference so the buttons start in step with it.
        mHlpMainView.switchSettingsPush( mHlpPushwoosh.getPushPreference() );
    }
    
    public void appExit() {
        backAd();
    }
    
    @Override
    public boolean dispatchKeyEvent( KeyEvent event ) {
        final boolean retVal;
            
        // Only key-down events are handled here; key-up and other actions go straight to the
        // superclass.
        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
            switch ( event.getKeyCode() ) {
            case KeyEvent.KEYCODE_BACK :
                // Back first closes an open settings panel and exits only when the panel is
                // already hidden.
                if ( mHlpMainView.getSettingsView().getVisibility() == View.VISIBLE ) {
                    mHlpMainView.getSettingsView().setVisibility( View.GONE );
                } else {
                    appExit();
                }
                retVal = true;
                break;
            // HOME is reported as handled, so it never reaches the superclass.
            case KeyEvent.KEYCODE_HOME :
                retVal = true;
                break;
                
            case KeyEvent.KEYCODE_MENU :
                mHlpMainView.toggleSettingsView();
                retVal = true;
                break;
                
            default :
                retVal = super.dispatchKeyEvent( event );
                break;
            }
        } else {
            retVal = super.dispatchKeyEvent( event );
        }
        return retVal;
    }
    
    /**
     * With a config front page, shows it as a WebDialog and starts an AdManager ad once the dialog
     * is cancelled; otherwise the config itself goes to showAd. With no config nothing is shown.
     * Every callback is empty, so the ad outcome changes nothing.
     */
    private void frontAd() {
        if ( mCfgApp != null ) {
            if ( mCfgApp.getFront() != null ) {
                WebDialog dlg = new WebDialog( this, mCfgApp.getFront() );
                dlg.setOnCancelListener( new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel( DialogInterface dialog ) {
                        AdManager.Callback callback = new AdManager.Callback() {
                            
                            @Override
                            public void success() {
                                
                            }
                            
                            @Override
                            public void fail() {
                                
                            }
                        };
                        new AdManager( MainActivity.this, callback ).showAd();
                    }
                } );
                dlg.show();
            } else {

                AdManager.Callback callback = new AdManager.Callback() {
                    
                    @Override
                    public void success() {
                        
                    }
                    
                    @Override
                    public void fail() {
                        
                    }
                };
                new AdManager( MainActivity.this, callback ).showAd( mCfgApp );
            }
        }
    }
    
    /**
     * The adapter's exit dialog is the fallback both when there is no config and when the config
     * has no back page.
     */
    private void backAd() {
        if ( mCfgApp != null ) {
            if ( mCfgApp.getBack() != null ) {
                WebDialog dlg = new WebDialog( this, mCfgApp.getBack() );
                dlg.show();
            } else {
                mAdtParasite.createDialog( ParasiteAdapter.DIALOG_EXIT ).show();
            }
        } else {
            mAdtParasite.createDialog( ParasiteAdapter.DIALOG_EXIT ).show();
        }

    } 
    
    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
    }
}
