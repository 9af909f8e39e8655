/*
 * Shows a list of home-screen functions, each row built from an image resource and a label taken
 * from two parallel lists at the same index. A tap on a row's layout reports that row's adapter
 * position to the listener set through setOnItemClickListner. Each holder is given the listener
 * when it is created, so setOnItemClickListner has to run before rows are created for taps to
 * reach it.
 */
package com.tellezo.photoresizer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellezo.photoresizer.R;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    /**
     * Read only in onCreateViewHolder, so holders created earlier keep whatever listener was set
     * at that time.
     */
    OnItemClickListner mListner;

    public void setOnItemClickListner(OnItemClickListner listner){
        mListner = listner;
    }

    public interface OnItemClickListner{
        void onItemClick(int position);
    }

    Context mcontext;
    ArrayList<Integer> FunctionImage;
    ArrayList<String> FunctionName;

    public HomeAdapter(Context mcontext, ArrayList<Integer> functionImage, ArrayList<String> functionName) {
        this.mcontext = mcontext;
        this.FunctionImage = functionImage;
        this.FunctionName = functionName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Hands the current listener to the new holder; a later setOnItemClickListner call does
        // not reach holders that already exist.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item_layout,null),mListner);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both lists are read at the same index, so entry i of FunctionName labels the image at
        // entry i of FunctionImage.
        holder.textView.setText(FunctionName.get(position));
        holder.imageView.setImageResource(FunctionImage.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at six, so both lists must hold at least six entries or binding
        // throws IndexOutOfBoundsException.
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView textView;
        RelativeLayout relative;
        OnItemClickListner mListner;

        public ViewHolder(@NonNull View view,OnItemClickListner listner) {
            super(view);
            imageView =view.findViewById(R.id.item_image);
            textView =view.findViewById(R.id.item_name);
            relative =view.findViewById(R.id.relative);
            this.mListner = listner;
            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION (-1) while the row is being removed or
                    // data changes are pending, so the listener can receive -1.
                    mListner.onItemClick(getAdapterPosition());
                }
            });
        }
    }


}
