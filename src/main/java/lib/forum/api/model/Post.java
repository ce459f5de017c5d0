package lib.forum.api.model;

import java.util.Date;

/**
 * A post of a subject. parent is the id of the post it replies to, null for a post to the subject.
 */
public class Post {
    public int id;
    public int subject;
    public Integer parent;
    public String owner;
    public String content;
    public boolean anonymous;
    public Date created;
    public Date updated;
}
