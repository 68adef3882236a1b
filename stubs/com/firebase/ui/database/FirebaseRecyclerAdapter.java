/*
 * Stand-in for FirebaseUI's FirebaseRecyclerAdapter, not served here: a RecyclerView adapter on the
 * FirebaseDatabase stand-in. One row a child of the reference, in key order; each child becomes a
 * model through the fields named as its keys; rows refresh when the data change.
 */
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> modelClass;
    private final int modelLayout;
    private final Class<VH> viewHolderClass;
    private final List<Map<?, ?>> children = new ArrayList<>();

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, DatabaseReference ref) {
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                children.clear();
                Object value = dataSnapshot.getValue();
                if (value instanceof Map) {
                    for (Object child : ((Map<?, ?>) value).values())
                        children.add((Map<?, ?>) child);
                }
                // Rebuilds all rows and redraws the whole list on every change; FirebaseUI instead
                // follows child events and notifies only the rows that changed.
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(modelLayout, parent, false);
        try {
            return viewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        try {
            T model = modelClass.getConstructor().newInstance();
            for (Map.Entry<?, ?> entry : children.get(position).entrySet()) {
                // Sets only declared fields named exactly as the key, without setters or type
                // conversion; FirebaseUI maps each child with getValue(modelClass).
                for (Field field : modelClass.getDeclaredFields()) {
                    if (field.getName().equals(entry.getKey())) {
                        field.setAccessible(true);
                        field.set(model, entry.getValue());
                    }
                }
            }
            populateViewHolder(viewHolder, model, position);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return children.size();
    }
}
