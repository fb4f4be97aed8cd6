// Stand-in for Forge's mod loader (FML): finds each META-INF/mods.toml on the class path, constructs the
// @Mod class of each mod id with a mod event bus, registers the mod's @Mod.EventBusSubscriber classes on
// the bus they name (read from class bytes, so no class is loaded to find them), fills the registries,
// loads the registered configs and posts the client setup events (Lodestone loads its own shaders at the
// shader registration).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import team.lodestar.lodestone.registry.client.LodestoneShaderRegistry;

public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /** The loaded mods: id to its main object. */
    public static final Map<String, Object> MODS = new LinkedHashMap<>();
    public static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    public static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();
    public static RegisterShadersEvent shaders;
    public static final List<String> LOG = new ArrayList<>();

    private record Found(String mainClass, Map<String, String> subscribers, List<String> after) {
    }

    public static void load() {
        Map<String, Found> mods = new LinkedHashMap<>();
        try {
            Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                String text;
                try (InputStream in = toml.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher m = MOD_ID.matcher(text);
                if (!m.find()) continue;
                String id = m.group(1);
                List<String> after = new ArrayList<>();
                while (m.find()) after.add(m.group(1));
                Found found = new Found(null, new LinkedHashMap<>(), after);
                for (byte[] bytes : classesBeside(toml)) found = scan(bytes, id, found);
                mods.put(id, found);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A mod is constructed after the mods its mods.toml depends on.
        while (MODS.size() < mods.size()) {
            mods.forEach((id, found) -> {
                // A dependency with no mods.toml on the class path counts as met, where FML stops
                // on a missing mandatory one.
                if (!MODS.containsKey(id) && found.after.stream().allMatch(d -> MODS.containsKey(d) || !mods.containsKey(d))) {
                    construct(id, found);
                }
            });
        }
        Language.load("minecraft");
        MODS.keySet().forEach(Language::load);
        for (var registry : List.of(ForgeRegistries.MOB_EFFECTS, ForgeRegistries.SOUND_EVENTS, ForgeRegistries.PARTICLE_TYPES,
                ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES)) {
            postToMods(new RegisterEvent(registry));
        }
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.spec().load(Path.of("config", config.getFileName()));
        }
        // FMLCommonSetupEvent and FMLClientSetupEvent are never posted, unlike in FML, so
        // listeners for them do not run.
        postToMods(new RegisterKeyMappingsEvent(Minecraft.KEY_MAPPINGS));
        postToMods(RENDERERS);
        postToMods(new RegisterParticleProvidersEvent(Minecraft.PARTICLE_ENGINE));
        shaders = new RegisterShadersEvent(ResourceProvider.CLASS_PATH);
        try {
            LodestoneShaderRegistry.registerShaders(shaders);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (IEventBus bus : MOD_BUSES.values()) {
            try {
                bus.post(shaders);
            } catch (RuntimeException e) {
                LOG.add("Shader registration failed: " + (e.getCause() != null ? e.getCause() : e));
                System.err.println(LOG.get(LOG.size() - 1));
            }
        }
    }

    public static void postToMods(Event event) {
        MOD_BUSES.values().forEach(bus -> bus.post(event));
    }

    private static void construct(String id, Found found) {
        IEventBus bus = new EventBus();
        MOD_BUSES.put(id, bus);
        FMLJavaModLoadingContext.get().modEventBus = bus;
        ModLoadingContext.get().activeModId = id;
        try {
            MODS.put(id, found.mainClass == null ? id : Class.forName(found.mainClass, true, ClassLoader.getSystemClassLoader())
                    .getConstructor().newInstance());
            for (var e : found.subscribers.entrySet()) {
                Class<?> type = Class.forName(e.getKey(), true, ClassLoader.getSystemClassLoader());
                (e.getValue().equals("MOD") ? bus : MinecraftForge.EVENT_BUS).register(type);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load mod " + id, e);
        }
    }

    /** Reads a class's @Mod and @Mod.EventBusSubscriber annotations without loading it. */
    private static Found scan(byte[] bytes, String modId, Found found) {
        String[] main = {found.mainClass};
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            String name;

            @Override
            public void visit(int version, int access, String name, String sig, String superName, String[] interfaces) {
                this.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            if (key.equals("value") && value.equals(modId)) main[0] = name;
                        }
                    };
                }
                if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                    String[] busAndMod = {"FORGE", modId};
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            if (key.equals("modid")) busAndMod[1] = (String) value;
                        }

                        @Override
                        public void visitEnum(String key, String desc, String value) {
                            if (key.equals("bus")) busAndMod[0] = value;
                        }

                        @Override
                        public void visitEnd() {
                            // The subscriber's Dist sides are not read, so one limited to the
                            // client is registered all the same, where FML skips it on a dedicated
                            // server.
                            if (busAndMod[1].equals(modId)) found.subscribers.put(name, busAndMod[0]);
                        }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return new Found(main[0], found.subscribers, found.after);
    }

    /** The class files of the directory or jar that holds the given META-INF/mods.toml. */
    private static List<byte[]> classesBeside(URL toml) throws IOException {
        List<byte[]> classes = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            String file = toml.getPath().substring("file:".length(), toml.getPath().indexOf("!/"));
            try (JarFile jar = new JarFile(java.net.URLDecoder.decode(file, StandardCharsets.UTF_8))) {
                for (JarEntry entry : jar.stream().toList()) {
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            classes.add(in.readAllBytes());
                        }
                    }
                }
            }
        } else {
            Path root;
            try {
                root = Paths.get(toml.toURI()).getParent().getParent();
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) classes.add(Files.readAllBytes(p));
            }
        }
        return classes;
    }
}
