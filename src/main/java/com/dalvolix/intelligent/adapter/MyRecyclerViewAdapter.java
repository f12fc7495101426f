/*
 * RecyclerView adapter for Scene tiles. Each tile shows an icon, a name and a white or gray circle
 * by the enable flag, while a scene with a non-empty type is drawn with a fixed label and the all
 * icon. Binding a normal scene starts its round progress when isStart is set, reports the position
 * to the MaxListener, and hooks a toast for when the progress reaches its max. Clicks go through
 * one adapter-level listener that reads the position stored in the item tag. setOnMaxListener must
 * be called before any normal scene is bound.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.bumptech.glide.Glide;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.view.OnRecyclerViewItemClickListener;
import com.dalvolix.intelligent.view.SimpleRoundProgress;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<BookViewHolder> implements View.OnClickListener {
    /**
     * Stays null until setOnRecyclerViewItemClickListener is called; until then onClick ignores
     * clicks.
     */
    private OnRecyclerViewItemClickListener itemClickListener = null;
    Context context;
    private MaxListener maxListener;
    private int mTotalProgress = 90;
    private int mCurrentProgress = 0;
    List<Scene> list;
    public MyRecyclerViewAdapter(Context context,List<Scene> list){
        this.context = context;
        this.list = list;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.itemClickListener = listener;

    }
    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_scene, parent,false);
        BookViewHolder holder = new BookViewHolder(view);
        // One listener serves every item view; the item is identified by the position tag written
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        Scene scene = list.get(position);
        if (scene != null) {

        	// A scene with a non-empty type skips the icon, enable state, progress and max
        	// listener, and only gets the fixed background, icon and label.
        	if(!TextUtils.isEmpty(scene.type)){
				holder.relativeLayout.setBackgroundResource(R.drawable.circle_white);
				holder.imageView.setImageResource(R.mipmap.all);
				holder.textview.setText("更多");
            }else {
                // An empty icon falls back to the all icon, so a recycled holder does not keep the
                // previous scene's image.
                if (!TextUtils.isEmpty(scene.icon)) {
                    Glide.with(context).load(scene.getIcon()).into(holder.imageView);
                }else {
                    holder.imageView.setImageResource(R.mipmap.all);
                }

                if(scene.enable){
                    holder.relativeLayout.setBackgroundResource(R.drawable.circle_white);
                }else {
                    holder.relativeLayout.setBackgroundResource(R.drawable.circle_gray);
                }
                holder.textview.setText(scene.name);
                // Only a true isStart acts here; false leaves the progress view as it is.
                if(scene.isStart) {
                    holder.cv_scene.start();
                }
                // Runs on every bind of a normal scene, so maxListener must already be set or this
                // throws NullPointerException.
                maxListener.onMax(position);
                holder.cv_scene.setOnMaxListener(new SimpleRoundProgress.MaxListener() {
                    @Override
                    public void onMax() {
                        // The toast is posted to the main looper, so it shows on the UI thread
                        // whichever thread calls onMax.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LinkToast.makeText(context.getApplicationContext(), "已完成", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        }
        // The position tag is written only when a click listener is registered; onClick reads it
        // back and casts it to int.
        if(itemClickListener==null){
            return;
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener == null){
            return;
        }
        // Reports the position from the last bind. For example, a tile bound at position 3 reports
        // 3.
        itemClickListener.onItemClick(v,(int) v.getTag());
    }

    public void setData(List<Scene> list){
        // Clears the old list before replacing it, unless the caller passes the same list instance.
        if (this.list !=null && this.list != list)
            this.list.clear();
        this.list = list;
        // A full refresh rebinds every visible tile, so maxListener.onMax fires again for each
        // normal scene.
        notifyDataSetChanged();
    }

    public void setOnMaxListener(MaxListener maxListener) {
        this.maxListener = maxListener;
    }

    /**
     * Receives the adapter position of each normal scene as it is bound.
     */
    public interface MaxListener{
        void onMax(int position);
    }
}
