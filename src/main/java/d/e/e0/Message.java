package d.e.e0;

import java.io.Serializable;

/**
 * One message: its identifier, title, text and to-do.
 */
public class Message implements Serializable {

    public int id;
    public String title;
    public String content;
    public String todo;

    public Message(int id, String title, String content, String todo) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.todo = todo;
    }
}
