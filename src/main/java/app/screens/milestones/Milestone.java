package app.screens.milestones;

/**
 * One step of the sober-time ladder, such as 2 weeks or 1.5 years. MainActivity.updateSoberMilestones
 * fills in dateMillis and achieved from the saved sober date.
 */
public class Milestone {
    public double amount;
    public String unit;
    public long dateMillis;
    public boolean achieved;

    public Milestone(double amount, String unit) {
        this.amount = amount;
        this.unit = unit;
    }
}
