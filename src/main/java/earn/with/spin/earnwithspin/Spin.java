/*
 * Runs a 38-slot spinning-wheel screen for one user, whose id arrives as the "id" intent extra,
 * and keeps that user's spin count and point total in the Firebase Realtime Database under
 * Users/<id>. Two value listeners set up in onCreate keep new_spin (from Users/<id>/Spin) and
 * rec_points (from Users/<id>/User Details/Points) current, and the click handlers read these
 * fields. A spin animates the wheel, maps its final angle to a slot label with currentNumber,
 * writes back one fewer spin and opens the result popup. The popup's get button adds the won
 * points to rec_points and writes the new total. Interstitial, banner and StartApp ads are shown
 * around these steps.
 */
package earn.with.spin.earnwithspin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Random;

public class Spin extends AppCompatActivity {

    /**
     * degree holds the end angle of the last spin, which is usually well over 360; degree_old is
     * the angle the next animation starts from.
     */
    int degree = 0, degree_old = 0;
    private static final float FACTOR = 4.74f; // 360/38 = 9.47, half of a slot = 4.74
    Random random;
    public Dialog myDialog;
    Button btn_get, btn_cancel;
    ImageView iv_wheel;
    TextView tv_points, tv_chance;
    String text;
    Button button;
    private DatabaseReference mRef;
    String id;
    FirebaseAuth mAuth;
    /**
     * new_spin mirrors the stored Spin value, remaining_spin is the count written back after a
     * spin, and convert_points_for_ads is the parsed point total used to pick ad windows.
     */
    int new_spin, remaining_spin, convert_points_for_ads;
    String fb_spin;
    /**
     * points holds the slot label won by the latest spin; rec_points is the stored total as last
     * delivered by the listener, and is null while Points is absent.
     */
    String points, rec_points;
    int  take_old_point, take_new_point, total_point;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
         /*  Checking Packet connection to decide the internet*/
        if (!isConnected(Spin.this))
            buildDialog(Spin.this).show();
        // Without an id there is no database path to read or write, so the screen hands over to
        // Home and returns before any listener is attached.
        id = getIntent().getStringExtra("id");
        if (id==null){
            startActivity(new Intent(Spin.this,Home.class));
            finish();
            return;
        }


        /*Init Interstatial Ad*/
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");  //Spin

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID"); //Spin
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // reload interstatial------
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });





        /*Init Media/Banner Ad*/
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        AdView adView = new AdView(this);
        //Define the size of the banner
        adView.setAdSize(AdSize.BANNER);
        //Unit Id
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");






        // (AD Mob) Loading Banner

        mAdView=(AdView)findViewById(R.id.adView_spin);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);





        // The result popup is built once and reused for every spin; touches outside it don't close
        // it, so it only goes away through its two buttons.
        myDialog=new Dialog(this);
        myDialog.setContentView(R.layout.custompopup);
        myDialog.setCanceledOnTouchOutside(false);

        tv_chance=(TextView)findViewById(R.id.id_tv_Chance);
        mAuth=FirebaseAuth.getInstance();
        mRef = FirebaseDatabase.getInstance().getReference().child("Users");
        button=(Button)findViewById(R.id.button_spin); // Button activaty_Spinning Wheel
        iv_wheel=(ImageView)findViewById(R.id.ic_wheel);
        // These views are looked up in the popup's layout, not the activity's.
        tv_points=(TextView)myDialog.findViewById(R.id.tv_points); // Shows the points won, inside the popup
        btn_cancel=(Button)myDialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //setting starting Ad
                StartAppAd.showAd(Spin.this);



                myDialog.dismiss();
            }
        });



        random =new Random();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_click_listener();
            }
        });

        btn_get=(Button)myDialog.findViewById(R.id.btn_get);
        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//                setting up ad

                StartAppAd.showAd(Spin.this);


                // Worked example: rec_points "480" plus a won "27" gives 507, written back as
                // "507". A null rec_points counts as 0, and the "00" slot parses to 0.
                take_old_point=rec_points == null ? 0 : Integer.parseInt(rec_points);
                take_new_point=Integer.parseInt(points);
                total_point=take_old_point+take_new_point;
                String convert_points=Integer.toString(total_point);

                // This write fires the User Details listener below, which refreshes rec_points and
                // may show an interstitial for the new total.
                mRef.child(id).child("User Details").child("Points").setValue(convert_points);
                myDialog.dismiss();
            }
        });


        // Firebase calls this once with the current value and again on every change, including the
        // writes this screen makes.
        mRef.child(id).child("User Details").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                rec_points=(String) dataSnapshot.child("Points").getValue();
                convert_points_for_ads=rec_points == null ? 0 : Integer.parseInt(rec_points);



                /* Ad Work start in here....................*/

                int a =500;
                int b=550;



                // The loop checks windows 500–550, 1000–1050 and so on up to 70000–70050, with
                // both ends excluded. For example, 507 falls in the first window and triggers an
                // ad, while exactly 500 or 550 does not. Totals above 70050 never match.
                while(a<=70000){

                    /* Ad Work start in here....................*/


                    if (convert_points_for_ads>a && convert_points_for_ads<b){

                        // setting InterstitialAD
                        if(mInterstitialAd.isLoaded()){
                            mInterstitialAd.show();
                        }else{
                            // not available yet, load it again
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                    }

                    a=a+500;
                    b=b+500;

                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(Spin.this, "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });









        // Listening on the whole user node means this also fires when User Details changes. Spin
        // is stored as a string, shown as is and parsed into new_spin, which gates
        // button_click_listener.
        mRef.child(id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                fb_spin=(String) dataSnapshot.child("Spin").getValue();

                tv_chance.setText("Chance: "+ fb_spin);
                // activaty_Spin count work
                new_spin=Integer.parseInt(fb_spin);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(Spin.this, "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

       // starting Ad
        StartAppAd.showAd(this);

    }



    /**
     * Expects an angle of 0 to 360 in whole degrees. Slots are 2*FACTOR wide and centred on
     * multiples of 2*FACTOR. Every integer in that range falls in exactly one range below, so text
     * is never left empty for such input. Example: 80 lies between FACTOR*15 = 71.1 and FACTOR*17
     * ≈ 80.58 and gives "31".
     */
    private String currentNumber(int degree) {

        text = "";
        // The checks are independent ifs rather than else-ifs, but the ranges don't overlap, so
        // only one assignment takes effect.
        if (degree >= (FACTOR) && degree  < (FACTOR * (3))) {
            text = "27";
        }
        if (degree >= (FACTOR * (3)) && degree  < (FACTOR * (5))) {
            text = "10";
        }
        if (degree>=(FACTOR*(5))&& degree <(FACTOR*(7)))
        {
            text = "25";
        }
        if (degree>=(FACTOR*(7))&& degree <(FACTOR*(9)))
        {
            text = "29";
        }
        if (degree>=(FACTOR*(9))&& degree <(FACTOR*(11)))
        {
            text = "12";
        }
        if (degree>=(FACTOR*(11))&& degree <(FACTOR*(13)))
        {
            text = "8";
        }
        if (degree>=(FACTOR*(13))&& degree <(FACTOR*(15)))
        {
            text = "19";
        }
        if (degree>=(FACTOR*(15))&& degree <(FACTOR*(17)))
        {
            text = "31";
        }
        if (degree>=(FACTOR*(17))&& degree <(FACTOR*(19)))
        {
            text = "18";
        }
        if (degree>=(FACTOR*(19))&& degree <(FACTOR*(21)))
        {
            text = "6";
        }
        if (degree>=(FACTOR*(21))&& degree <(FACTOR*(23)))
        {
            text = "21";
        }
        if (degree>=(FACTOR*(23))&& degree <(FACTOR*(25)))
        {
            text = "33";
        }
        if (degree>=(FACTOR*(25))&& degree <(FACTOR*(27)))
        {
            text = "16";
        }
        if (degree>=(FACTOR*(27))&& degree <(FACTOR*(29)))
        {
            text = "4";
        }
        if (degree>=(FACTOR*(29))&& degree <(FACTOR*(31)))
        {
            text = "23";
        }
        if (degree>=(FACTOR*(31))&& degree <(FACTOR*(33)))
        {
            text = "35";
        }

        if (degree>=(FACTOR*(33))&& degree <(FACTOR*(35)))
        {
            text = "14";
        }
        if (degree>=(FACTOR*(35))&& degree <(FACTOR*(37)))
        {
            text = "2";
        }
        if (degree>=(FACTOR*(37))&& degree <(FACTOR*(39)))
        {
            text = "0";
        }
        if (degree>=(FACTOR*(39))&& degree <(FACTOR*(41)))
        {
            text = "28";
        }
        if (degree>=(FACTOR*(41))&& degree <(FACTOR*(43)))
        {
            text = "9";
        }
        if (degree>=(FACTOR*(43))&& degree <(FACTOR*(45)))
        {
            text = "26";
        }
        if (degree>=(FACTOR*(45))&& degree <(FACTOR*(47)))
        {
            text = "30";
        }
        if (degree>=(FACTOR*(47))&& degree <(FACTOR*(49)))
        {
            text = "11";
        }
        if (degree>=(FACTOR*(49))&& degree <(FACTOR*(51)))
        {
            text = "7";
        }
        if (degree>=(FACTOR*(51))&& degree <(FACTOR*(53)))
        {
            text = "20";
        }
        if (degree>=(FACTOR*(53))&& degree <(FACTOR*(55)))
        {
            text = "32";
        }
        if (degree>=(FACTOR*(55))&& degree <(FACTOR*(57)))
        {
            text = "17";
        }
        if (degree>=(FACTOR*(57))&& degree <(FACTOR*(59)))
        {
            text = "5";
        }
        if (degree>=(FACTOR*(59))&& degree <(FACTOR*(61)))
        {
            text = "22";
        }
        if (degree>=(FACTOR*(61))&& degree <(FACTOR*(63)))
        {
            text = "34";
        }
        if (degree>=(FACTOR*(63))&& degree <(FACTOR*(65)))
        {
            text = "15";
        }
        if (degree>=(FACTOR*(65))&& degree <(FACTOR*(67)))
        {
            text = "3";
        }
        if (degree>=(FACTOR*(67))&& degree <(FACTOR*(69)))
        {
            text = "24";
        }
        if (degree>=(FACTOR*(69))&& degree <(FACTOR*(71)))
        {
            text = "36";
        }
        if (degree>=(FACTOR*(71))&& degree <(FACTOR*(73)))
        {
            text = "13";
        }
        if (degree>=(FACTOR*(73))&& degree <(FACTOR*(75)))
        {
            text = "1";
        }

        // The "00" slot wraps around 0 degrees
        if ((degree>=(FACTOR*(75))) && degree <=360 || degree>=0 && degree <(FACTOR))
        {
            text = "00";
        }
        return text;
    }


    /**
     * Returns true only when the active network is connected or connecting and the wifi or mobile
     * network is too; any other transport gives false.
     */
    public boolean isConnected(Context context){
        ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo=connectivityManager.getActiveNetworkInfo();
        if (netinfo!=null && netinfo.isConnectedOrConnecting()){
            NetworkInfo wifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((mobile!=null && mobile.isConnectedOrConnecting() || (wifi!=null && wifi.isConnectedOrConnecting())))
                return true;
            else
                return false;}
        else
            return false;
    }
    /**
     * The builder is returned unshown, so the caller decides when to show it; Ok finishes the
     * activity.
     */
    public AlertDialog.Builder buildDialog(Context c) {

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

    public void button_click_listener(){
        // new_spin is changed only by the Spin listener, so the count here lags until the write
        // made after a spin comes back from the database.
        if (new_spin>0){
            // Starting from the previous end angle reduced to one turn keeps the wheel where it
            // visibly stopped instead of jumping.
            degree_old = degree % 360;
            // The end angle falls between 720 and 4319, so every spin makes at least two full
            // turns.
            degree = random.nextInt(3600) + 720;
            RotateAnimation rotateAnimation =new RotateAnimation(degree_old,degree,RotateAnimation.RELATIVE_TO_SELF,
                    0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setDuration(3600);
            // Keeping the final frame holds the wheel at its end angle; without it the wheel snaps
            // back and degree_old no longer matches what is shown.
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new DecelerateInterpolator());
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    myDialog.show();

                    // Example: degree 1000 gives 1000 % 360 = 280, then 360 - 280 = 80, which maps
                    // to "31". The argument is always between 1 and 360.
                    points=currentNumber(360 - (degree % 360));
                    tv_points.setText(points + " Points");
                    // activaty_Spin count work

                    remaining_spin=new_spin-1;
                    fb_spin=Integer.toString(remaining_spin);//Convert int to String
                    mRef.child(id).child("Spin").setValue(fb_spin);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });

            iv_wheel.startAnimation(rotateAnimation);
        }else{
            // Shown whenever new_spin is 0 or less, including before the listener has delivered a
            // value, since the field starts at 0.
            Toast.makeText(this, "Try Again or Try Tomorrow", Toast.LENGTH_LONG).show();
        }
    }


}
