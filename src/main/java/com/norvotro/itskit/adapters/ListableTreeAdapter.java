/*
 * Backs a list view with an array of Listable items that can be sorted, appended to, filtered by
 * title and drilled into by swapping the shown array for an item's children. mCurrentList is what
 * the view shows, while mOriginalValues is the unfiltered copy the filter works from; setList and
 * onClick set it back to null so the next filter copies the new array. Rows are reused through
 * ViewHolder, and a reused row is not rebound when it already holds the same item id.
 */
package com.norvotro.itskit.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.itskit.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ListableTreeAdapter extends BaseAdapter implements Filterable {

	protected final String TAG = ListableTreeAdapter.class.getSimpleName();
	private int mLayoutId;
	private Context mContext;

	/**
	 * Each item is also a Comparator, so setList can sort the whole array using its first item's
	 * compare method.
	 */
	public static interface Listable extends Comparator<Listable>, Parcelable {
		public String getTitle();

		public String getSummary();

		public Listable[] getChildren();

		public long getId();
	}

	private Listable[] mCurrentList;
	private ArrayFilter mFilter;
	/**
	 * Unfiltered copy made by ArrayFilter; null means the next filter copies mCurrentList first.
	 * Written under mLock.
	 */
	private ArrayList<Listable> mOriginalValues;
	private final Object mLock = new Object();

	protected class ViewHolder {
		TextView title;
		TextView summary;
		/**
		 * Id of the item this row last showed, read by checkViewAlreadySet.
		 */
		long id;
	}

	public ListableTreeAdapter(Context context, int layout, Listable[] list) {
		super();
		setList(list);
		mLayoutId = layout;
		mContext = context;
	}

	/**
	 * Sorts the given array in place, and only when it has two or more items and sorting is on;
	 * sort already notifies observers, so the else branch notifies only when no sort ran.
	 */
	public void setList(Listable[] list) {
		synchronized (mLock) {
			mOriginalValues = null;
		}
		mCurrentList = list;
		if (list != null && list.length > 1 && !mDisableSort) {
			sort(list[0]);
		} else {
			notifyDataSetChanged();
		}
	}

	public void addItems(Listable[] list) {

		// While a filter is active, new items are added to the full unfiltered list, not to the
		// shown subset: 5 items filtered down to 2, plus 3 new ones, gives 8.
		synchronized (mLock) {
			if (mOriginalValues != null) {
				mCurrentList = mOriginalValues.toArray(new Listable[mOriginalValues.size()]);
			}
		}
		// With nothing shown yet, the new array simply becomes the list.
		if (mCurrentList == null || mCurrentList.length == 0) {
			this.setList(list);
		} else {

			// we have to manually add these items to the exisitng list

			int size = mCurrentList.length + list.length;

			Listable[] newList = new Listable[size];

			int i;

			for (i = 0; i < mCurrentList.length; i++) {
				newList[i] = mCurrentList[i];
			}

			i = mCurrentList.length;

			for (int j = 0; j < list.length; j++) {
				newList[i] = list[j];
				i++;
			}

			// setList sorts the combined array and clears the filter copy, so the next filter
			// starts from all of it.
			this.setList(newList);
		}
	}

	@Override
	public int getCount() {
		return mCurrentList == null ? 0 : mCurrentList.length;
	}

	@Override
	public Object getItem(int position) {
		return mCurrentList == null ? null : mCurrentList[position];
	}

	public Listable getListable(int posistion) {
		return mCurrentList == null ? null : mCurrentList[posistion];
	}

	@Override
	public long getItemId(int position) {
		// Without a list, -1 is returned as the id.
		return mCurrentList == null ? -1 : mCurrentList[position].getId();
	}

	public Context getContext() {
		return mContext;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			Log.d(TAG, "inflating view");
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(mLayoutId, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
			holder.summary = (TextView) convertView.findViewById(R.id.list_item_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// An id match means the reused row already shows this item, so it is returned without
			// setting any text.
			if (checkViewAlreadySet(convertView, holder, position)) {
				return convertView;
			}
		}

		String title = mCurrentList[position].getTitle();
		String summary = mCurrentList[position].getSummary();
		holder.id = mCurrentList[position].getId();

		// A null title or summary hides its view; a layout without these ids leaves the holder
		// field null, and it is skipped.
		if (title != null) {
			if (holder.title != null) {
				holder.title.setText(title);
				holder.title.setVisibility(View.VISIBLE);
			}
		} else {
			if (holder.title != null) {
				holder.title.setVisibility(View.GONE);
			}
		}

		if (summary != null) {
			if (holder.summary != null) {
				holder.summary.setText(summary);
				holder.summary.setVisibility(View.VISIBLE);
			}
		} else {
			if (holder.summary != null) {
				holder.summary.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Gets called when entry in getView is recycled.
	 *
	 * @return true if the recycled view already shows the item at position,
	 *         so getView can return it unchanged.
	 */
	protected final boolean checkViewAlreadySet(View convertView,
												ViewHolder holder, int position) {
		return (holder.id == mCurrentList[position].getId());
	}

	/**
	 * Sorts mCurrentList in place, so while a filter is active only the shown subset is reordered.
	 */
	public void sort(Comparator<? super Listable> comparator) {
		Arrays.sort(mCurrentList, comparator);
		notifyDataSetChanged();
	}

	private boolean mDisableSort = false;

	public void setDisableSort(boolean disableSort) {
		mDisableSort = disableSort;
	}

	/**
	 * Shows an item's children in their given order without sorting; returns false for a leaf,
	 * whose children are null. An empty children array still counts as handled.
	 */
	public boolean onClick(int pos) {
		boolean handled = false;
		Listable[] children = mCurrentList[pos].getChildren();
		if (children != null) {
			handled = true;
			synchronized (mLock) {
				mOriginalValues = null;
			}
			mCurrentList = children;
			notifyDataSetChanged();
		}
		return handled;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// The unfiltered snapshot is taken on the first filter after the list changes, and
			// later filters start from it.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					// The copy is made once after each list change; later filters search it, not
					// the already filtered array.
					mOriginalValues = new ArrayList<Listable>(Arrays.asList(mCurrentList));
				}
			}

			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					Listable[] list = mOriginalValues.toArray(new Listable[mOriginalValues.size()]);
					results.values = list;
					results.count = list.length;
				}
			} else {
				// Matching ignores case and outer spaces: "ap" matches "Apple pie" through the
				// whole title and "Big Apple" through its second word, but not "Grape".
				String prefixString = prefix.toString().toLowerCase().trim();

				ArrayList<Listable> values = mOriginalValues;
				final int count = values.size();

				final ArrayList<Listable> newValues = new ArrayList<Listable>(count);

				for (int i = 0; i < count; i++) {
					final Listable value = values.get(i);
					final String valueText = value.getTitle().toLowerCase().trim();

					// First match against the whole, non-splitted value
					if (valueText.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						// Words are split on single spaces only, so a tab or other whitespace does
						// not start a new word.
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;

						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues.toArray(new Listable[newValues.size()]);
				results.count = newValues.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mCurrentList = (Listable[]) results.values;
			// An empty result invalidates the data set instead of reporting a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
