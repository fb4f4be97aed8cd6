#version 150

uniform sampler2D Sampler0;
uniform float LumiTransparency;
uniform float DepthFade;
uniform vec4 ClippingPlane;
uniform vec4 ClippingColor;
uniform float ClippingWidth;
uniform float GameTime;

in vec2 texCoord0;
in vec4 vertexColor;
in vec3 clipPos;

out vec4 fragColor;

void main() {
    // Particles follow the same plane as the clipped models while a width is set.
    float dist = dot(vec4(clipPos, 1.0), ClippingPlane);
    if (ClippingWidth > 0.0 && dist < 0.0) {
        discard;
    }
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
    // With LumiTransparency set, brightness becomes alpha, so dark texels fade out.
    float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    color.a *= mix(1.0, luminance, LumiTransparency);
    if (ClippingWidth > 0.0 && dist < ClippingWidth) {
        float glow = (1.0 - dist / ClippingWidth) * (0.85 + 0.15 * sin(GameTime * 0.5));
        color.rgb = mix(color.rgb, ClippingColor.rgb, glow * ClippingColor.a);
    }
    color.a *= clamp(DepthFade, 0.0, 1.0);
    if (color.a < 0.01) {
        discard;
    }
    fragColor = color;
}
