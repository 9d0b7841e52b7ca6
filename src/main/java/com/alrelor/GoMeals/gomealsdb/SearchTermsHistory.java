/*
 * Concrete search term history entity; its constructors only forward id, term, ranking and update
 * date to SearchTermsHistoryBase.
 */
package com.alrelor.GoMeals.gomealsdb;

public class SearchTermsHistory extends SearchTermsHistoryBase {

    /**
    * Constructors
    */
    public SearchTermsHistory() {
    }


    public SearchTermsHistory(Long id) {
        super(id);
    }

    public SearchTermsHistory(Long id, String searchTerm, Integer ranking, String updateDate) {
        super(id, searchTerm, ranking, updateDate);
    }
}
