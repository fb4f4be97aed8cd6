#version 150

uniform sampler2D Sampler0;
uniform vec4 ClippingPlane;
uniform vec4 ClippingColor;
uniform float ClippingWidth;
uniform float OverlayMode;
uniform float GameTime;

in vec4 vertexColor;
in vec4 overlayColor;
in vec4 lightMapColor;
in vec2 texCoord0;
in vec3 clipPos;

out vec4 fragColor;

void main() {
    // Only the side the plane's normal points to is drawn; a band of ClippingWidth above the plane
    // glows in ClippingColor.
    float dist = dot(vec4(clipPos, 1.0), ClippingPlane);
    if (dist < 0.0) {
        discard;
    }
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
    if (color.a < 0.1) {
        discard;
    }
    if (OverlayMode < 0.5) {
        color.rgb = mix(overlayColor.rgb, color.rgb, overlayColor.a);
    }
    color *= lightMapColor;
    if (dist < ClippingWidth) {
        float glow = (1.0 - dist / ClippingWidth) * (0.85 + 0.15 * sin(GameTime * 0.5));
        color.rgb = mix(color.rgb, ClippingColor.rgb, glow * ClippingColor.a);
    }
    fragColor = color;
}
