package galvinex.com.news.base;

/** The envelope of every news-server answer: status 1 is success. */
public class BaseResponse {
    public int status;
    public String msg;
}
