package lib.forum.api.model;

import java.util.List;

/**
 * One page of subjects. next and previous are the absolute addresses of the neighbouring pages,
 * null at either end.
 */
public class Page {
    public int count;
    public String next;
    public String previous;
    public List<Subject> results;
}
