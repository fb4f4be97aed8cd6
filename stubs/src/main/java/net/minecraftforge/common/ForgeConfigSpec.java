// Stand-in for Forge's ForgeConfigSpec: values defined in sections, loaded from and saved to a TOML file;
// a loaded value outside its range is corrected to the nearest bound, one of the wrong type to the default,
// as Forge does.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final List<IntValue> values;
    private Path file;

    private ForgeConfigSpec(List<IntValue> values) {
        this.values = values;
    }

    /** Reads the file, keeping in-range values and correcting the rest; then writes it back. */
    public void load(Path file) {
        this.file = file;
        Map<String, String> read = new LinkedHashMap<>();
        try {
            if (Files.exists(file)) {
                String section = "";
                for (String line : Files.readAllLines(file)) {
                    line = line.trim();
                    // The section name is every character between the first and last of the line,
                    // so a header with a trailing comment gets a wrong name, which a TOML parser
                    // would not give.
                    if (line.startsWith("[")) section = line.substring(1, line.length() - 1) + ".";
                    else if (line.contains("=") && !line.startsWith("#")) {
                        // The whole text after the first '=' is the value, so one with a trailing
                        // comment fails to parse and takes the default, where Forge's TOML reading
                        // would drop the comment.
                        read.put(section + line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (IntValue v : values) {
            String raw = read.get(v.path);
            v.value = v.defaultValue;
            if (raw != null) {
                try {
                    v.value = Math.max(v.min, Math.min(v.max, Integer.parseInt(raw)));
                } catch (NumberFormatException ignored) {
                    // a value of the wrong type falls back to the default
                }
            }
        }
        save();
    }

    public void save() {
        if (file == null) return;
        StringBuilder out = new StringBuilder();
        String section = null;
        for (IntValue v : values) {
            int dot = v.path.lastIndexOf('.');
            String own = dot < 0 ? "" : v.path.substring(0, dot);
            if (!own.equals(section)) {
                section = own;
                if (!own.isEmpty()) out.append('[').append(own).append("]\n");
            }
            if (v.comment != null) out.append("\t#").append(v.comment).append('\n');
            out.append('\t').append(v.path.substring(dot + 1)).append(" = ").append(v.value).append('\n');
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<IntValue> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            IntValue v = new IntValue(String.join(".", full), comment, defaultValue, min, max);
            comment = null;
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        final String path;
        final String comment;
        final T defaultValue;
        T value;

        ConfigValue(String path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        final int min;
        final int max;

        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }
    }
}
