#version 150

uniform sampler2D Sampler0;
uniform sampler2D Sampler1;
uniform float GameTime;
uniform int EndPortalLayers;

in vec4 texProj0;

out vec4 fragColor;

mat4 layerTransform(float layer) {
    float angle = radians((layer * layer * 4321.0 + layer * 9.0) * 2.0);
    mat2 rotation = mat2(cos(angle), -sin(angle), sin(angle), cos(angle));
    vec2 offset = vec2(17.0 / layer, (2.0 + layer / 1.5) * GameTime * 0.0015);
    float scale = (4.5 - layer / 4.0) * 2.0;
    return mat4(vec4(rotation[0] * scale, 0.0, 0.0), vec4(rotation[1] * scale, 0.0, 0.0),
                vec4(0.0, 0.0, 1.0, 0.0), vec4(offset, 0.0, 1.0));
}

void main() {
    // Stacked, drifting layers of the portal texture, tinted violet and gold.
    vec3 color = texture(Sampler0, texProj0.xy / texProj0.w).rgb * vec3(0.02, 0.0, 0.05);
    for (int i = 0; i < EndPortalLayers; i++) {
        float layer = float(i + 1);
        vec4 proj = texProj0 * layerTransform(layer);
        vec3 tint = mix(vec3(0.55, 0.2, 0.9), vec3(1.0, 0.8, 0.35), fract(layer * 0.37));
        color += texture(Sampler1, proj.xy / proj.w).rgb * tint / layer;
    }
    fragColor = vec4(color, 1.0);
}
