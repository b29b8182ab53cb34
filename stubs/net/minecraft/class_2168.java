// Stand-in for Minecraft's ServerCommandSource: the console, which records what it is told.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_2168 {
    public final List<String> messages = new ArrayList<>();
    public void method_9226(Supplier<class_2561> feedback, boolean broadcast) { messages.add(feedback.get().text()); }
    public void method_9213(class_2561 error) { messages.add("error: " + error.text()); }
}
