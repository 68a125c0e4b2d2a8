/*
 * Holds one tip's two team names and its prediction, filled from the "ta", "tb" and "p" fields of
 * a tips response and shown in one TipsAdapter row.
 */
package com.ixbelia.megajackpot.trends.predictions.tips;

//This is a Model Class for Tips list item
public class TipsModel {

    private String team_a;
    private String team_b;
    private String prediction;

    public TipsModel(String team_a, String team_b, String prediction) {
        this.team_a = team_a;
        this.team_b = team_b;
        this.prediction = prediction;
    }

    public String getTeam_a() {
        return team_a;
    }

    public String getTeam_b() {
        return team_b;
    }

    public String getPrediction() {
        return prediction;
    }
}
