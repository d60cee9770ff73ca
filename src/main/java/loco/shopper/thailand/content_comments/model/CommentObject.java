package loco.shopper.thailand.content_comments.model;

import loco.shopper.thailand.create_comment.model.CommentForServer;

/**
 * A stored comment: what the shopper sent plus the "issue" date text the server adds.
 */
public class CommentObject extends CommentForServer {
    private String issue;

    public String getIssue() {
        return issue;
    }
}
