package app.screens.milestones;

/**
 * The milestones shown on the profile screen, ordered by date as updateSoberMilestones requires.
 * app.sober.milestones.MilestoneDays holds the same ladder counted in days.
 */
public class MilestoneList {
    public static final Milestone[] MILESTONES = {
            new Milestone(1, "day"),
            new Milestone(3, "days"),
            new Milestone(1, "week"),
            new Milestone(2, "weeks"),
            new Milestone(1, "month"),
            new Milestone(2, "months"),
            new Milestone(3, "months"),
            new Milestone(6, "months"),
            new Milestone(9, "months"),
            new Milestone(1, "year"),
            new Milestone(1.5, "years"),
            new Milestone(2, "years"),
            new Milestone(3, "years"),
            new Milestone(5, "years"),
            new Milestone(10, "years")
    };
}
