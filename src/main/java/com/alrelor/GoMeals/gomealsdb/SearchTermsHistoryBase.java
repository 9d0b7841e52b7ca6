/*
 * Holds one search term entry with its ranking and an update date, all nullable and reached
 * through plain getters and setters. Constructors set nothing, only the id, or all four fields.
 * updateNotNull patches this entry from another SearchTermsHistory, skipping fields the source
 * leaves null. onBeforeSave does nothing here.
 */
package com.alrelor.GoMeals.gomealsdb;

public abstract class SearchTermsHistoryBase extends com.norvotro.itskit.ITSEntity {

    protected Long id;
    protected String searchTerm;
    protected Integer ranking;
    /**
     * Kept as a String, so no date format is parsed or checked anywhere in this class.
     */
    protected String updateDate;

    /**
    * Constructors
    */
    public SearchTermsHistoryBase() {
    }


    public SearchTermsHistoryBase(Long id) {
        this.id = id;
    }

    public SearchTermsHistoryBase(Long id, String searchTerm, Integer ranking, String updateDate) {
        this.id = id;
        this.searchTerm = searchTerm;
        this.ranking = ranking;
        this.updateDate = updateDate;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchTerm() {
        return this.searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public Integer getRanking() {
        return this.ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
    * copies every non-null field of the given object into this one
    */
    public void updateNotNull(SearchTermsHistory aSearchTermsHistory) {
        // Throws NullPointerException for a null argument. Only non-null source fields are copied,
        // so a source with ranking 5 and every other field null changes the ranking to 5 and keeps
        // the term, date and id; a ranking of 0 is copied as well, since only null is skipped.
        if (aSearchTermsHistory.id != null) {
            this.id = aSearchTermsHistory.id;
        }
        if (aSearchTermsHistory.searchTerm != null) {
            this.searchTerm = aSearchTermsHistory.searchTerm;
        }
        if (aSearchTermsHistory.ranking != null) {
            this.ranking = aSearchTermsHistory.ranking;
        }
        if (aSearchTermsHistory.updateDate != null) {
            this.updateDate = aSearchTermsHistory.updateDate;
        }
    }

    /**
    * Pre-save hook
    */
    public void onBeforeSave() {
    }
}
