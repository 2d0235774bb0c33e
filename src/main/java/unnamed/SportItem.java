/*
 * Holds one name string that is public and can be changed, and returns it through getName.
 */
package unnamed;

public class SportItem {
    public String name;

    public SportItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
