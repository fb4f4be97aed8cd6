// Stand-in for ModLauncher's TransformingClassLoader with Forge's Mixin boot: used as the system class loader
// (-Djava.system.class.loader=cpw.mods.modlauncher.TransformingClassLoader), it defines every class of the class
// path itself, passed through Mixin's transformer, and leaves Java's own classes and the libraries to its parent.
package cpw.mods.modlauncher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Defines each class outside PARENT_FIRST itself from the parent's .class resource, booting Mixin
 * on first use and passing the bytes through its transformer; a class with no resource may be
 * generated by Mixin instead.
 */
public class TransformingClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.joml.", "org.lwjgl.", "io.netty.",
            "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.", "org.jetbrains.", "junit.",
            "cpw.mods.modlauncher."};

    private IMixinTransformer transformer;
    private boolean booting;

    public TransformingClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = define(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> define(String name) throws ClassNotFoundException {
        // The booting flag stops boot from recursing, and any class defined while Mixin boots
        // skips the transformer.
        if (transformer == null && !booting) boot();
        byte[] bytes;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            bytes = in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        if (transformer != null) {
            bytes = bytes == null
                    ? transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name)
                    : transformer.transformClassBytes(name, name, bytes);
        }
        if (bytes == null) throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** Boots Mixin as Forge does: side CLIENT, every config named by MixinConfigs in a manifest, phase DEFAULT. */
    private void boot() {
        booting = true;
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Enumeration<URL> manifests = getParent().getResources("META-INF/MANIFEST.MF");
            while (manifests.hasMoreElements()) {
                try (InputStream in = manifests.nextElement().openStream()) {
                    String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (configs == null) continue;
                    for (String config : configs.split(",")) {
                        if (!config.isBlank()) Mixins.addConfiguration(config.trim());
                    }
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = ((MixinServiceStandIn) MixinService.getService()).createTransformer();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Mixin boot failed", e);
        } finally {
            booting = false;
        }
    }
}
