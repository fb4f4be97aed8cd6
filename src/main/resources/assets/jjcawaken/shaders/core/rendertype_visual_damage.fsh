#version 150

uniform sampler2D Sampler0;
uniform float DamageRatio;
uniform float HealingActive;
uniform vec4 EnergyColor;
uniform vec4 ClippingPlane;
uniform vec4 ClippingColor;
uniform float ClippingWidth;
uniform float GameTime;

in vec4 vertexColor;
in vec4 overlayColor;
in vec4 lightMapColor;
in vec2 texCoord0;
in vec3 clipPos;

out vec4 fragColor;

void main() {
    // Clipping applies only while ClippingWidth is above zero.
    float dist = dot(vec4(clipPos, 1.0), ClippingPlane);
    if (ClippingWidth > 0.0 && dist < 0.0) {
        discard;
    }
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
    if (color.a < 0.1) {
        discard;
    }
    color.rgb = mix(overlayColor.rgb, color.rgb, overlayColor.a);
    color *= lightMapColor;
    // Damage burns cracks into the surface; healing makes them pulse in the energy colour.
    float crack = fract(sin(dot(floor(texCoord0 * 64.0), vec2(12.9898, 78.233))) * 43758.5453);
    if (crack < DamageRatio) {
        float pulse = 0.6 + 0.4 * sin(GameTime * 0.3);
        color.rgb = mix(color.rgb * 0.35, EnergyColor.rgb, HealingActive * pulse * EnergyColor.a);
    }
    if (ClippingWidth > 0.0 && dist < ClippingWidth) {
        color.rgb = mix(color.rgb, ClippingColor.rgb, (1.0 - dist / ClippingWidth) * ClippingColor.a);
    }
    fragColor = color;
}
