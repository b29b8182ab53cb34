// Example host: loads the mod, puts a villager (args: profession level [baby]) by a player, plays typed lines.
package example;

import java.util.List;
import java.util.Scanner;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1728;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3850;
import net.minecraft.class_3852;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

import villagertrade.reroll.mixin.VillagerEntityInvoker;

public class Host {
    public static void main(String[] args) throws Exception {
        start();
        class_2170 commands = new class_2170();
        class_2168 console = new class_2168();
        class_3218 world = new class_3218();
        class_1646 villager = villager(world, args[0], Integer.parseInt(args[1]), args.length > 2);
        class_1657 player = player(64);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().replace("/", "").stripLeading().split(" ", 2);
            try {
                switch (words[0]) {
                    case "use", "sneak" -> {
                        // Any PASS opens the trade screen here, even for a baby villager or one
                        // with no offers, unlike Minecraft, where the villager's own interaction
                        // then runs and such a villager only shakes its head.
                        if (click(player, world, villager, words[0].equals("sneak")) == class_1269.field_5811) player.field_7512 = new class_1728();
                    }
                    case "trade" -> villager.method_8264().get(Integer.parseInt(words[1]) - 1).use();
                    case "close" -> player.field_7512 = null;
                    case "wait" -> world.time += 20L * Integer.parseInt(words[1]);
                    case "save" -> {
                        villager.load(villager.save());
                        System.out.println("loaded back: " + villager.save());
                    }
                    case "tab" -> System.out.println(commands.dispatcher.suggest(words[1], console));
                    default -> commands.dispatcher.execute(String.join(" ", words), console);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
            for (List<String> lines : List.of(console.messages, player.messages, world.played)) {
                lines.forEach(System.out::println);
                lines.clear();
            }
            System.out.println("offers " + villager.method_8264() + ", emeralds " + emeralds(player) + (player.field_7512 == null ? "" : ", trade screen open"));
        }
    }

    // Loads the mod through the main entrypoints that fabric.mod.json names.
    public static void start() throws ReflectiveOperationException {
        for (var name : FabricLoader.modJson().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
    }

    // Offers filled level by level, as the villager levelled up.
    public static class_1646 villager(class_3218 world, String profession, int level, boolean baby) {
        class_6880<class_3852> entry = new class_6880<>(null, new class_5321<>(profession));
        class_1646 villager = new class_1646(new class_3850(entry, 1), baby);
        for (int l = 1; l <= level; l++) {
            villager.data = new class_3850(entry, l);
            ((VillagerEntityInvoker) villager).vtr$invokeFillRecipes(world);
        }
        return villager;
    }

    public static class_1657 player(int emeralds) { return new class_1657(new class_1799(class_1802.field_8687, emeralds)); }
    public static int emeralds(class_1657 player) { return player.method_5998(class_1268.field_5808).method_7947(); }

    // A right-click on the villager; on PASS the game opens the trade screen.
    public static class_1269 click(class_1657 player, class_3218 world, class_1646 villager, boolean sneaking) {
        player.sneaking = sneaking;
        return UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, villager, null);
    }
}
