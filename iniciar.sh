#!/usr/bin/env bash
# Starts Elritra (elritra.Principal) from the repository root, under Xvfb when no display is set,
# with what it needs here: MariaDB as root / CHANGE_ME on localhost (.ci/mariadb.sh), the exam
# device stand-in on ./COM3 (stubs/dispositivo.py: its commands are typed in this terminal), the
# null sound output (stubs/asound.conf) and the WAMP MySQL tools' stand-in (stubs/wamp).
# The program's own messages go to elritra.log.
set -e
cd "$(dirname "$0")"
if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1366x768x24" bash "$0" "$@"
fi
bash .ci/mariadb.sh
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
export PATH="$PWD/stubs/wamp:$PATH" ALSA_CONFIG_PATH="$PWD/stubs/asound.conf"
exec 3<&0
python3 stubs/dispositivo.py COM3 <&3 &
dispositivo=$!
trap 'kill $dispositivo 2>/dev/null' EXIT
while [ ! -e COM3 ]; do sleep 0.1; done
java -Djava.library.path=/usr/lib/jni -Dgnu.io.rxtx.SerialPorts=COM3 -Dfile.encoding=UTF-8 \
  -cp "target/classes:$(cat target/classpath.txt)" elritra.Principal 2>>elritra.log
