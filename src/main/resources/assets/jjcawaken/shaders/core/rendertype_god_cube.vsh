#version 150

in vec3 Position;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;

out vec4 texProj0;

void main() {
    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
    // Screen-space projection, so the portal layers stay fixed to the view as the cube turns.
    vec4 p = gl_Position * 0.5;
    texProj0 = vec4(p.x + p.w, p.y + p.w, gl_Position.z, gl_Position.w);
}
