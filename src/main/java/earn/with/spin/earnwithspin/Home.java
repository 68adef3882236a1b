/*
 * Runs the main screen: checks sign-in, shows the points balance, grants daily spins, plays
 * rewarded videos and routes every tile to another screen. onCreate wires up the views and ads,
 * then attaches a live listener on the user's node under Users. That listener fills the balance,
 * resets Spin to 300 once per calendar day by comparing the stored Login date with today, and
 * dismisses the blocking progress dialog. The rewarded-video listener reads the same cached money
 * field to add 25 points. onClick and the drawer handler launch activities, passing the uid as the
 * "id" extra, and most check isConnected first.
 */
package earn.with.spin.earnwithspin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Each feature has an icon, a label and a wrapping layout; onClick tells the three apart by
     * reference and sends them to the same action.
     */
    ImageView img_wheel, img_button, img_video, img_wallet, img_redeem, img_share, img_notification, img_howtoearn;
    TextView tv_video, tv_wallet, tv_redeem, tv_share, tv_notification, tv_howtoearn;
    LinearLayout layout_videos, layout_wallet, layout_redeem, layout_share, layout_notification, layout_howtoearn;
    /**
     * Used as the Context for intents, toasts and date formats, including inside anonymous
     * listeners where this would refer to the listener object.
     */
    Context mContext = this;
    FirebaseAuth mAuth;
    FirebaseUser mUser;
    /**
     * id holds the signed-in user's uid and is the key under Users for every read and write; date
     * holds the raw Login string from the last snapshot.
     */
    String id,date;
    /**
     * Today's date in the device's short date format and the time as HH:mm:ss, both fixed once in
     * onCreate and not refreshed while the screen stays open.
     */
    String currentdate,currenttime;
    /**
     * Parsed forms of today and of the stored Login date, compared in the data listener to decide
     * whether spins are reset.
     */
    Date curDate,strDate = null;
    private DatabaseReference mRef;
    /**
     * Points balance as the string stored in the database; it is null until the first snapshot
     * arrives or while the Points child is absent.
     */
    String money;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Blocking dialog shown from onCreate until the first user snapshot arrives.
     */
    ProgressDialog pd;
    TextView rupees;
    TextView tv_name;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

       //Admob Initialization
        MobileAds.initialize(this,  "YOUR_ADMOB_APP_ID");
        //Startapp Initialization
        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",true);
        StartAppAd.disableSplash();

        //Progress Dialog
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait....");
        // Neither back nor an outside touch can close it, so the screen stays blocked until
        // onDataChange dismisses it.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // Every clickable view reports to this activity's onClick.
        img_wheel = (ImageView) findViewById(R.id.id_Spinwheel);
        img_wheel.setOnClickListener(this);

        img_button = (ImageView) findViewById(R.id.id_img_Button);
        img_button.setOnClickListener(this);

        img_video = (ImageView) findViewById(R.id.id_img_Videos);
        img_video.setOnClickListener(this);

        tv_video = (TextView) findViewById(R.id.id_tv_Videos);
        tv_video.setOnClickListener(this);

        img_wallet = (ImageView) findViewById(R.id.id_img_Wallet);
        img_wallet.setOnClickListener(this);

        tv_wallet = (TextView) findViewById(R.id.id_tv_Wallet);
        tv_wallet.setOnClickListener(this);

        img_redeem = (ImageView) findViewById(R.id.id_img_Redeem);
        img_redeem.setOnClickListener(this);

        tv_redeem = (TextView) findViewById(R.id.id_tv_Redeem);
        tv_redeem.setOnClickListener(this);

        img_share = (ImageView) findViewById(R.id.id_img_Share);
        img_share.setOnClickListener(this);

        tv_share = (TextView) findViewById(R.id.id_tv_Share);
        tv_share.setOnClickListener(this);

        img_notification = (ImageView) findViewById(R.id.id_img_Notification);
        img_notification.setOnClickListener(this);

        tv_notification = (TextView) findViewById(R.id.id_tv_Notification);
        tv_notification.setOnClickListener(this);

        layout_videos = (LinearLayout) findViewById(R.id.id_layout_Videos);
        layout_videos.setOnClickListener(this);

        layout_redeem = (LinearLayout) findViewById(R.id.id_layout_Redeem);
        layout_redeem.setOnClickListener(this);

        layout_wallet = (LinearLayout) findViewById(R.id.id_layout_Wallet);
        layout_wallet.setOnClickListener(this);

        layout_share = (LinearLayout) findViewById(R.id.id_layout_Share);
        layout_share.setOnClickListener(this);

        layout_notification = (LinearLayout) findViewById(R.id.id_layout_Notification);
        layout_notification.setOnClickListener(this);

        layout_howtoearn = (LinearLayout) findViewById(R.id.id_layout_HowToEarn);
        layout_howtoearn.setOnClickListener(this);

        tv_howtoearn = (TextView) findViewById(R.id.id_tv_HowToEarn);
        tv_howtoearn.setOnClickListener(this);

        img_howtoearn = (ImageView) findViewById(R.id.id_img_HowToEarn);
        img_howtoearn.setOnClickListener(this);


        //Code for Admob Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Reloads after each close so that an ad can be ready for the next show.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });





        rupees = (TextView) findViewById(R.id.tv_rupees);

        tv_name = (TextView) findViewById(R.id.tv_name);

        mAuth = FirebaseAuth.getInstance();

        // All reads and writes go under Users/<uid>; keepSynced asks Firebase to keep this subtree
        // synchronized locally.
        mRef = FirebaseDatabase.getInstance().getReference().child("Users");
        mRef.keepSynced(true);

        mUser = mAuth.getCurrentUser();



        // With no signed-in user, go back to MainActivity before any uid-dependent code runs; the
        // early return matters because the next lines read the uid from this user.
        if (mUser == null) {

            mAuth.signOut();
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
            return;

        }

        assert mUser != null;
        id = mUser.getUid();

        //Code For Current Date
        Calendar calendar = Calendar.getInstance();
        // Login is written and parsed back with the same locale short date format, so the string
        // round-trips on one device. It holds no time of day, so parsed values fall at midnight
        // and compare by calendar day.
        currentdate = DateFormat.getDateFormat(this).format(calendar.getTime());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        currenttime = format.format(calendar.getTime());


            //Code to Get Points Balance and reset daily spins

        mRef.child(id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Points and Login are stored as strings; a missing child gives null.
                money = (String) dataSnapshot.child("User Details").child("Points").getValue();
                date = (String) dataSnapshot.child("Login").getValue();

                rupees.setText(money);

                java.text.DateFormat sdf = DateFormat.getDateFormat(mContext);
                // Cleared on each pass so a value from an earlier snapshot can't block a reset; a
                // Login string that fails to parse also leaves it null.
                strDate = null;
                try {
                    if (date != null)
                        strDate = sdf.parse(date);
                    curDate = sdf.parse(currentdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // A first login with no Login value, or a Login day earlier than today, resets
                // spins. Example: Login holds yesterday, so curDate is after it; Login is
                // rewritten to today and Spin to "300". That write fires this listener again, now
                // with equal days, so a second reset doesn't happen.
                if (strDate == null || curDate.after(strDate)){

                    mRef.child(id).child("Login").setValue(currentdate);
                    // Spin is stored as a string, matching how Points is stored.
                    int reset_spin = 300;
                    String reset_spin_string = Integer.toString(reset_spin);
                    mRef.child(id).child("Spin").setValue(reset_spin_string);

                }

                // Runs on every snapshot; only the first call has a visible effect, because later
                // calls find the dialog already dismissed.
                pd.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Only reports the error; no retry is made here.
                Toast.makeText(mContext, "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });





        //Code For Admob Video Ad
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        loadRewardedVideoAd();


        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

                // The green label signals that a video is ready to show.
                tv_video.setTextColor(Color.GREEN);

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

                // Fetches the next video as soon as the current one is closed.
                loadRewardedVideoAd();

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

                loadRewardedVideoAd();

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

                // Requests another load straight away after a failure.
                loadRewardedVideoAd();

            }

            @Override
            public void onRewardedVideoCompleted() {

                // Points are credited when the video completes, not in onRewarded. Example: money
                // "100" becomes 125 and is written back as "125"; a null balance counts as 0 and
                // gives "25". The write fires the data listener, which refreshes money and the
                // shown balance.
                int get_points = 25;
                int old_points = money == null ? 0 : Integer.parseInt(money);
                int new_points = old_points + get_points;

                String final_points = Integer.toString(new_points);
                mRef.child(id).child("User Details").child("Points").setValue(final_points);
                Toast.makeText(mContext, "Congratulations You Earn 25 Points", Toast.LENGTH_SHORT).show();


            }
        });



        //Toolbar and Navigation Drawer Open and Close Code
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toggle links the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Shows only if an ad has already loaded. The load requested above completes
        // asynchronously, so on a fresh start this check can be false.
        if (mInterstitialAd.isLoaded()){

            mInterstitialAd.show();
        }





    }

    //On Back Pressed
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it asks for confirmation before finishing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            //Exit Dialog
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage("Are you sure want to Exit ?");
            builder.setCancelable(true);
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // No cancels only the dialog and keeps the user on this screen.
                    dialogInterface.cancel();
                    Toast.makeText(Home.this, "Welcome Back", Toast.LENGTH_SHORT).show();


                }
            });
            builder.setPositiveButton("Exit!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    finish();

                }
            });
            AlertDialog alertDialog=builder.create();
            alertDialog.show();

        }
    }



    //Code for Navigation Drawer Items onClick
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();



        if (id == R.id.id_how_to_earn) {

            startActivity(new Intent(mContext,HowToEarn.class));

        } else if (id == R.id.id_notification) {

            startActivity(new Intent(mContext,Notification.class));

        } else if (id == R.id.Rate5Star) {

            // Tries the Play Store app link first and falls back to the web page when no app
            // handles market URIs.
            try{

                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=earn.with.spin.earnwithspin")));

            }catch(ActivityNotFoundException e){

                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=earn.with.spin.earnwithspin")));

            }

        } else if (id == R.id.contact_us) {

            // ACTION_SENDTO with a mailto URI is offered only to email apps.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:support@contact.example"));
            startActivity(emailIntent);

        } else if (id == R.id.nav_send) {

            // Signs out before returning to MainActivity so that screen starts with no current
            // user.
            FirebaseAuth.getInstance().signOut();

            finish();
            startActivity(new Intent(mContext, MainActivity.class));

        }

        // Every branch ends with the drawer closed; returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onClick(View v) {

        // The wheel and the button below both open Spin with the uid as the "id" extra. Without a
        // connection they show a dialog whose Ok finishes this activity.
        if (v == img_wheel) {

            if (isConnected(mContext)) {

                Intent intent_spin= new Intent(mContext, Spin.class);
                intent_spin.putExtra("id",id);
                startActivity(intent_spin);

            } else {

                buildDialog(mContext).show();


            }

        } else if (v == img_button){

            if (isConnected(mContext)) {

                Intent intent_spin= new Intent(mContext, Spin.class);
                intent_spin.putExtra("id",id);
                startActivity(intent_spin);

            } else {

                buildDialog(mContext).show();


            }


        } else if (v == layout_videos){

            // The video tiles skip the connectivity check. They show the ad only if one is loaded,
            // and in both cases request another load.
            if (mRewardedVideoAd.isLoaded()){

                mRewardedVideoAd.show();

            }

            else {

                Toast.makeText(mContext, "Videos Not Available", Toast.LENGTH_SHORT).show();
            }

            loadRewardedVideoAd();

        } else if (v == tv_video){

            if (mRewardedVideoAd.isLoaded()){

                mRewardedVideoAd.show();

            }

            else {

                Toast.makeText(mContext, "Videos Not Available", Toast.LENGTH_SHORT).show();
            }

            loadRewardedVideoAd();

        } else if (v == img_video){

            if (mRewardedVideoAd.isLoaded()){

                mRewardedVideoAd.show();

            }

            else {

                Toast.makeText(mContext, "Videos Not Available", Toast.LENGTH_SHORT).show();
            }

            loadRewardedVideoAd();

        } else if (v == img_wallet) {

            // The wallet tiles open Payments with the uid, which that screen needs to find the
            // user's Redeem entries.
            if(isConnected(mContext)) {

                Intent intent_payment = new Intent(mContext, Payments.class);
                intent_payment.putExtra("id", id);
                startActivity(intent_payment);
            }

            else {

                buildDialog(mContext).show();
            }

        } else if (v == tv_wallet) {

            if (isConnected(mContext)) {

                Intent intent_payment= new Intent(mContext, Payments.class);
                intent_payment.putExtra("id",id);
                startActivity(intent_payment);

            } else {

                buildDialog(mContext).show();

            }

        } else if (v == layout_wallet) {

            if (isConnected(mContext)) {

                Intent intent_payment= new Intent(mContext, Payments.class);
                intent_payment.putExtra("id",id);
                startActivity(intent_payment);

            } else {

                buildDialog(mContext).show();

            }

        }else if (v == img_redeem) {

            // The redeem tiles open Reward with the uid.
            if (isConnected(mContext)) {

                Intent intent_reward= new Intent(mContext, Reward.class);
                intent_reward.putExtra("id",id);
                startActivity(intent_reward);

            } else {

                buildDialog(mContext).show();


            }


        } else if (v == tv_redeem) {

            if (isConnected(mContext)) {

                Intent intent_reward= new Intent(mContext, Reward.class);
                intent_reward.putExtra("id",id);
                startActivity(intent_reward);

            } else {

                buildDialog(mContext).show();


            }


        }else if (v == layout_redeem) {

            if (isConnected(mContext)) {

                Intent intent_reward= new Intent(mContext, Reward.class);
                intent_reward.putExtra("id",id);
                startActivity(intent_reward);

            } else {

                buildDialog(mContext).show();

            }

        } else if (v == img_share) {

            // Share needs no connection check, as it only hands text to another app.
            shareApp();

        } else if (v == tv_share) {

            shareApp();

        } else if (v == layout_share) {

            shareApp();

        } else if (v == img_notification) {

            // The Notification and HowToEarn tiles open their screens without any extra.
            if (isConnected(mContext)) {

                startActivity(new Intent(mContext, Notification.class));

            } else {

                buildDialog(mContext).show();


            }

        } else if (v == tv_notification) {

            if (isConnected(mContext)) {

                startActivity(new Intent(mContext, Notification.class));

            } else {

                buildDialog(mContext).show();


            }

        } else if (v == layout_notification) {

            if (isConnected(mContext)) {

                startActivity(new Intent(mContext, Notification.class));

            } else {

                buildDialog(mContext).show();


            }

        } else if (v == layout_howtoearn) {

            if (isConnected(mContext)) {

                startActivity(new Intent(mContext, HowToEarn.class));

            } else {

                buildDialog(mContext).show();


            }

        } else if (v == img_howtoearn) {

            if (isConnected(mContext)) {

                startActivity(new Intent(mContext, HowToEarn.class));

            } else {

                buildDialog(mContext).show();


            }

        }
        else if (v == tv_howtoearn) {

            if (isConnected(mContext)) {

                startActivity(new Intent(mContext, HowToEarn.class));

            } else {

                buildDialog(mContext).show();


            }

        }
    }

    //Code to Check Internet Connection
    public boolean isConnected(Context context){

        // Needs an active network that is connected or connecting, then confirms it through the
        // Wi-Fi or mobile entries. An active network of any other type, such as ethernet, yields
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if(netinfo != null && netinfo.isConnectedOrConnecting()){

            NetworkInfo  wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo  mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return (mobile!= null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting());

        }

        else return false;
    }

    //No Internet Dialog
    public AlertDialog.Builder buildDialog(Context c){
        // Returns the builder unshown, so each caller calls show(); Ok finishes this activity
        // rather than only closing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Please! Connect with Internet. Press ok to Exit");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        return builder;
    }


    //For Loading Admob Video
    private void loadRewardedVideoAd() {
        // Shared by onCreate, every video tap and several listener callbacks; each call starts a
        // fresh asynchronous request.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }





    //Code for Share App Option
    private void shareApp() {
        // ACTION_SEND with text/plain lets the user pick any app that accepts plain text; the
        // message carries the Play Store link to this app.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\ud83d\udca5\ud83d\udc49 2018 \u0915\u093e NEW \u0927\u092e\u093e\u0915\u093e \ud83d\udc48\ud83d\udca5\n\n\ud83d\ude31 \u0906 \u0917\u092f\u093e NEW EARNING APP \ud83d\ude31\n\n\ud83d\udc49 \u092f\u0939 EARNING APP \u0915\u0930\u0947\u0917\u093e \u0906\u092a\u0915\u094b \ud83d\udcb6 \ud83d\udcb5  \u092e\u093e\u0932\u093e\u092e\u093e\u0932  \ud83d\udcb7 \ud83d\udcb4  \ud83d\udc48\n\n\ud83d\udc49 \u0926\u094b\u0938\u094d\u0924\u094b\u0902 \u0907\u0938  EARNING APP \u0938\u0947 \u092e\u093f\u0932\u0947\u0917\u0940 \u0906\u092a\u0915\u094b \u0930\u094b\u095b PAYMENT \nNow You can EARN unlimited Money Daily \ud83d\udc48\n\n\ud83d\ude18 I get my many \ud83d\udcb5 Payment, now it's your time to Earn  \n\n\ud83d\udc47 Download the App and get Payment in PayTm & PayPal both. \ud83d\udc47\n\nhttps://play.google.com/store/apps/details?id=earn.with.spin.earnwithspin\n\nFor more info install \ud83d\udc46 the App and try it & share the App for Extra Earning.");
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }


}
