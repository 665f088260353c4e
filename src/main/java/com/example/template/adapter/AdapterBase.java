/*
 * Extends ArrayAdapter with two Boolean lists, checkList and view, kept at the same length and
 * order as the items, so index i in each refers to the same item. The add, remove(int) and clear
 * methods change the items and both flag lists together so the indices stay aligned. getCount
 * reports only rows whose view flag is true. getRealPosition turns a position among those visible
 * rows back into an index in the full list.
 */
package com.example.template.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterBase<T> extends ArrayAdapter<T> {

	/**
	 * Checked flag per item; the constructor and add(T) start each item unchecked.
	 */
	public ArrayList<Boolean> checkList=new ArrayList<Boolean>();
	/**
	 * Visibility flag per item; the constructor and add(T) start each item visible.
	 */
	public ArrayList<Boolean> view=new ArrayList<Boolean>();
	public final Context  context;
	public final int row;
	public List<T> List;
	public AdapterBase(Context context, int resource, int textViewResourceId,
			List<T> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context=context;
		this.row=resource;
		for(int i=0;i<objects.size();i++)
		{
			checkList.add(false);
			view.add(true);
		}
		List=objects;
	}
	public void viewAll()
	{
		for(int i=0;i<view.size();i++)
			view .set(i,true);
	}
	public void setView(int pos,boolean visible)
	{
		view.set(pos, visible);
	}
	public void setCheck(int pos,boolean checked)
	{
		checkList.set(pos, checked);
	}
	/**
	 * Counts the hidden items at indices 0..position, then steps forward that many times, and a
	 * hidden index reached on the way does not use up a step. For example, with view
	 * [true,false,true] and position 1, one hidden item is counted, diff becomes 1, index 2 is
	 * visible, and 2 is returned.
	 */
	public int getRealPosition(int position)
	{
		int diff=0;
		int hElements=getHiddenCountUpTo(position);
		for(int i=0;i<hElements;i++)
		{
			diff++;
			if(!view.get(position+diff))
				i--;
		}
		return position+diff;
	}
	private int getHiddenCountUpTo(int location) {
		int count=0;

		for (int i=0; i<=location; i++) {
			if(!view.get(i))
				count++;
		}
		return count;
	}
	public boolean isAllUncheck()
	{
		int size=List.size();
		for(int i=0;i<size;i++)
		{
			if(checkList.get(i).booleanValue())
				return false;
		}
		return true;
	}
	public boolean isAllChecked()
	{
		int size=List.size();
		for(int i=0;i<size;i++)
		{
			if(!checkList.get(i).booleanValue())
				return false;
		}
		return true;
	}
	/**
	 * Only visible items are changed; hidden ones keep their current flag.
	 */
	public void setCheckAll(boolean checkIt){
		int size=List.size();
		for(int i=0;i<size;i++)
		{
			if(view.get(i))
				checkList.set(i, checkIt);
		}
	}
	/**
	 * Hidden items are left out, so the list widget asks for only as many rows as are visible.
	 */
	public int getCount() {
		int count =0;
		for (int i=0; i<view.size(); i++) {
			if(view.get(i))
				count++;
		}
		return count;
	} 
	@Override
	public void add(T object)
	{
		super.add(object);
		checkList.add(false);
		view.add(true);
	}
	/**
	 * Removes the item by value through ArrayAdapter, then drops the flags at the same index so
	 * the lists stay aligned.
	 */
	public void remove(int pos)
	{
		remove(List.get(pos));
		checkList.remove(pos);
		view.remove(pos);
	}
	@Override
	public void clear()
	{
		super.clear();
		checkList.clear();
		view.clear();
	}
	public boolean isChecked(int pos)
	{
		return checkList.get(pos).booleanValue();
	}
	public int getChecked()
	{
		int size=List.size();
		int count=0;
		for(int i=0;i<size;i++)
		{
			if(checkList.get(i).booleanValue())
				count++;
		}
		return count;
	}
}
