package net.minecraft;

/** Stand-in for Minecraft's living entity (intermediary class_1309): a world and a position, by both names. */
public class class_1309 {
    private final class_1937 world;
    private final double x;
    private final double y;
    private final double z;

    public class_1309(class_1937 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_1937 method_37908() { return world; }
    public class_1937 level() { return world; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /** The block position the entity stands in. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
