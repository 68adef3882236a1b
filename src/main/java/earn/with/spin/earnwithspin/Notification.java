/*
 * Shows the notification layout and, on opening, initialises the StartApp ad SDK with its splash
 * ad turned off, then shows a StartApp ad over this screen.
 */
package earn.with.spin.earnwithspin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Notification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        //Startapp Initialization
        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",true);
        StartAppAd.disableSplash();

        StartAppAd.showAd(this);

    }
}
