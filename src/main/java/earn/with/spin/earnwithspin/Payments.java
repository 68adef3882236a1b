/*
 * Lists the user's redemptions from Users/<id>/Redeem, showing each entry's date and number in a
 * RecyclerView. onCreate needs the uid passed as the "id" extra and builds the reference from it.
 * onStart runs after onCreate and binds a FirebaseRecyclerAdapter, which turns each child into a
 * Payouts model and writes it into a PayoutsViewHolder.
 */
package earn.with.spin.earnwithspin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Payments extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DatabaseReference mRef;
    FirebaseAuth mAuth;
    String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        //Startapp Initialization
        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",true);
        StartAppAd.disableSplash();

        // Without the uid there is no path to read, so it returns to Home and stops before any
        // setup. Calling finish() inside onCreate skips onStart, so mRef is never used while null.
        id = getIntent().getStringExtra("id");
        if (id == null){

            startActivity(new Intent(this,Home.class));
            finish();
            return;
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        // Reverse layout with stack-from-end puts the last child under Redeem at the top and keeps
        // the list anchored there.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLayoutManager);

        mAuth = FirebaseAuth.getInstance();
        mRef = FirebaseDatabase.getInstance().getReference().child("Users").child(id).child("Redeem");

        StartAppAd.showAd(this);


    }

    @Override
    protected void onStart() {
        super.onStart();


        // A new adapter is built on every onStart and listens to mRef directly; populateViewHolder
        // runs for each row that is bound.
        FirebaseRecyclerAdapter<Payouts,PayoutsViewHolder> FirebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Payouts, PayoutsViewHolder>(
                        Payouts.class,
                        R.layout.row_payouts,
                        PayoutsViewHolder.class,
                        mRef){
                    @Override
                    protected void populateViewHolder(PayoutsViewHolder viewHolder, Payouts model, int position) {

                        viewHolder.setDate(model.getDate());
                        viewHolder.setNumber(model.getNumber());

                    }
                };

        recyclerView.setAdapter(FirebaseRecyclerAdapter);


    }

    /**
     * Looks up its TextViews on each bind rather than keeping them in fields.
     */
    public static class PayoutsViewHolder extends RecyclerView.ViewHolder{
        View mView;

        public PayoutsViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }
        public void setDate(String Date){

            TextView date = (TextView) mView.findViewById(R.id.tv_date);
            date.setText(Date);
        }



        public void setNumber(String Number){

            TextView number = (TextView) mView.findViewById(R.id.tv_number);
            number.setText(Number);
        }


    }



}
