/*
 * Holds the values for one list row. The constructor sets them once and there are no setters, so a
 * row cannot change after it is built.
 */
package com.ixbelia.megajackpot.trends.predictions.tips;

//This is a Model Class for Ticket list item
public class TicketsModel {

    /**
     * TicketsAdapter uses this as the view type: 0 for a ticket, 1 for a feed entry, 2 for an ad.
     * Any other value makes onCreateViewHolder return null.
     */
    private int type;
    private String id;
    private String title;
    private String sport_type;
    private String description;
    private String image;
    private String created_at;
    private String action;
    private String date;

    public TicketsModel(int type, String id, String title, String sport_type, String description, String image, String created_at, String action, String date ) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.sport_type = sport_type;
        this.description = description;
        this.image = image;
        this.created_at = created_at;
        this.action = action;
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSport_type() {
        return sport_type;
    }

    /**
     * For a ticket row, the adapter hides the description view when this is an empty string, so a
     * ticket needs a non-null value here.
     */
    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAction() {
        return action;
    }

    public String getDate() {
        return date;
    }
}
