package lib.forum.api.model;

import java.util.Date;
import java.util.List;

/**
 * A forum subject. posts holds the ids of its posts.
 */
public class Subject {
    public int id;
    public String title;
    public String owner;
    public Date date_updated;
    public List<Integer> posts;
}
