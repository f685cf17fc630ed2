/*
 * Server answer whose data is a list of search keywords.
 */
package galvinex.com.mplus.search;

import galvinex.com.news.base.BaseResponse;

import java.util.List;

public class KeywordsResponse extends BaseResponse {
    private List<Keyword> data;

    public List<Keyword> getData() {
        return data;
    }
}
