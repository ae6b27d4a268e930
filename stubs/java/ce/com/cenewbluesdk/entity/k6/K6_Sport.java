// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** Today's activity on the watch. */
public class K6_Sport {
    private final int walkSteps;
    private final float distance;
    private final float calories;
    private final int duration;

    /** distance in km, calories in kcal, duration in minutes. */
    public K6_Sport(int walkSteps, float distance, float calories, int duration) {
        this.walkSteps = walkSteps;
        this.distance = distance;
        this.calories = calories;
        this.duration = duration;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public int getDuration() {
        return duration;
    }
}
