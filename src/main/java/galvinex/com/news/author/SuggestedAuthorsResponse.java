/*
 * Server answer carrying one AuthorData, read through getData.
 */
package galvinex.com.news.author;

import galvinex.com.news.base.BaseResponse;

public class SuggestedAuthorsResponse extends BaseResponse {
    private AuthorData data;

    public AuthorData getData() {
        return data;
    }
}
