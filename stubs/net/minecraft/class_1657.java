// Stand-in for Minecraft's PlayerEntity: sneaking, hand, screen and action-bar messages.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 {
    public final List<String> messages = new ArrayList<>();
    public boolean sneaking;
    public Object field_7512;
    private final class_1799 mainHand;

    public class_1657(class_1799 mainHand) { this.mainHand = mainHand; }
    public boolean method_5715() { return sneaking; }
    public class_1799 method_5998(class_1268 hand) { return mainHand; }
    /**
     * The overlay flag is ignored; Minecraft puts overlay text on the action bar.
     */
    public void method_7353(class_2561 message, boolean overlay) { messages.add(message.text()); }
}
