/*
 * Generic list adapter base that keeps its rows in a mutable list; each mutating method here
 * changes that list and then calls notifyDataSetChanged so the attached view redraws. Subclasses
 * supply getView and read rows through getItem, and row ids are simply positions.
 */
package com.mm.dss.monitor.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLAdapter<T> extends BaseAdapter {
    
    protected Context context;
    
    /**
     * Only stored here and followed by a redraw; subclasses decide how to use it.
     */
    public int selected;
    
    public List<T> items=new ArrayList<T>();
    
    public BaseLAdapter(Context context){
        this.context=context;
    }
    
    public void setData(List<T> data){
    	items.clear();
    	// Copies into the existing list, so the caller's list stays separate from the adapter.
    	items.addAll(data);
        notifyDataSetChanged();
    }
    
    public void addData(List<T> data){
        // Appends at the end, since getCount equals the current size.
        items.addAll(getCount(), data);
        notifyDataSetChanged();
    }
    public void addData(int position,T data){
        items.add(position, data);
        notifyDataSetChanged();
    }
    public void setDefSelect(int position){
        selected=position;
        notifyDataSetChanged();
    }
    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }
    public void notifyData(List<T> data){
        // Adopts the caller's list itself, so later setData or clear calls empty the caller's list
        // too.
        this.items=data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
