/*
 * Turns a chosen suggestion row into the value of its SEARCH_TERM column. Highlighting a row
 * copies the term into the query field, and clicking a row starts FoodSearchActivity with the term
 * as an extra. This handling exists only after setOnSuggestionListener has been called, even with
 * null, because that call installs the wrapper.
 */
package com.alrelor.GoMeals.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;

import com.actionbarsherlock.widget.SearchView;
import com.alrelor.GoMeals.food.FoodSearchActivity;
import com.alrelor.GoMeals.food.FoodSearchFragment;
import com.alrelor.GoMeals.userdb.dao.UserSearchTermsHistoryDao;

/**
 * Food search view whose suggestions are rows of the user's search-term history (the caller sets
 * a cursor adapter over them). A typed query is submitted the usual SearchView way, as an
 * ACTION_SEARCH for the searchable activity. A picked suggestion searches for its term: the
 * plain SearchView would instead build the search from suggestion columns the history rows do
 * not have.
 */
public class SearchTermSearchView extends SearchView {

    public SearchTermSearchView(Context context) {
        super(context);
    }

    /**
     * The caller's listener is asked first. A suggestion it does not consume is handled here.
     */
    @Override
    public void setOnSuggestionListener(final OnSuggestionListener listener) {
        super.setOnSuggestionListener(new OnSuggestionListener() {

            @Override
            public boolean onSuggestionSelect(int position) {
                if (listener != null && listener.onSuggestionSelect(position)) {
                    return true;
                }
                // Moving through the list shows the term itself in the query field.
                String term = getSearchTerm(position);
                // Returning false hands the selection to SearchView's own handling, e.g. when the
                // adapter has no cursor or the row has no SEARCH_TERM column.
                if (term == null) {
                    return false;
                }
                // Passing false keeps the query from being submitted while the user is only moving
                // through the list.
                setQuery(term, false);
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                if (listener != null && listener.onSuggestionClick(position)) {
                    return true;
                }
                String term = getSearchTerm(position);
                // Same fallback as for selection: without a term, SearchView's default click
                // handling runs.
                if (term == null) {
                    return false;
                }
                clearFocus();
                // FoodSearchFragment searches for this extra and records it in the history again.
                Intent intent = new Intent(getContext(), FoodSearchActivity.class);
                intent.putExtra(FoodSearchFragment.EXTRA_SEARCH, term);
                getContext().startActivity(intent);
                return true;
            }
        });
    }

    /**
     * The search term in the suggestion row at position, or null when there is no such row.
     */
    private String getSearchTerm(int position) {
        CursorAdapter adapter = getSuggestionsAdapter();
        Cursor cursor = (adapter != null) ? adapter.getCursor() : null;
        // moveToPosition fails for a position outside the cursor, e.g. 4 on a three-row cursor,
        // which yields null. On success the adapter's own cursor is left on that row.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        // Looked up by the DAO Property's column name, so the suggestion cursor must expose the
        // column as "SEARCH_TERM". A missing column gives index -1 and therefore null.
        int column = cursor.getColumnIndex(UserSearchTermsHistoryDao.Properties.SearchTerm.columnName);
        return (column < 0) ? null : cursor.getString(column);
    }
}
